package common;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Click action for a toolbar button. It is a Kotlin () -> Unit, which is what the toolbar
 * providers take.
 */
public interface ToolbarClickAction extends Function0<Unit> {
}
