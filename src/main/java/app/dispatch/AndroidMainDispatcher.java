/*
 * Abstract main coroutine dispatcher type that also supports Delay scheduling.
 */
package app.dispatch;

import kotlinx.coroutines.Delay;
import kotlinx.coroutines.MainCoroutineDispatcher;

public abstract class AndroidMainDispatcher extends MainCoroutineDispatcher implements Delay {
}
