package general.https_async;

/**
 * The server action an HTTP task was sent for; getValue() gives the action code as the server
 * expects it in the "action" parameter (ACTION_10 is action -10, ACTION_98 is action -98).
 */
public enum TaskType {
    ACTION1("1"),
    ACTION5("5"),
    ACTION9("9"),
    ACTION11("11"),
    ACTION15("15"),
    ACTION28("28"),
    ACTION31("31"),
    ACTION36("36"),
    ACTION37("37"),
    ACTION46("46"),
    ACTION47("47"),
    ACTION48("48"),
    ACTION56("56"),
    ACTION57("57"),
    ACTION144("144"),
    ACTION156("156"),
    ACTION160("160"),
    ACTION185("185"),
    ACTION190("190"),
    ACTION195("195"),
    ACTION297("297"),
    ACTION298("298"),
    ACTION400("400"),
    ACTION650("650"),
    ACTION8080("8080"),
    ACTION_10("-10"),
    ACTION_98("-98");

    private final String value;

    TaskType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
