package general.eventbus;

/**
 * EventBus event with no data. Posted by the push service on an "ll_voice_init" push for an 86
 * number, asking for LianLian voice to be set up.
 */
public class InitLianLianEvent {
}
