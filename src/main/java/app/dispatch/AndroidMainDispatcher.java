package app.dispatch;

import kotlinx.coroutines.a1_2;
import kotlinx.coroutines.c0_2;

/**
 * Declares no members of its own.
 */
public abstract class AndroidMainDispatcher extends a1_2 implements c0_2 {
}
