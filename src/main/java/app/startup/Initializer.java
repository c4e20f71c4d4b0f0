/*
 * Startup component contract: create builds a value from a Context once the listed dependencies
 * have run.
 */
package app.startup;

import android.content.Context;

import androidx.profileinstaller.ProfileInstallerInitializer;

import java.util.List;

public interface Initializer<T> {

    ProfileInstallerInitializer.c_2 create(Context context);

    List<Class<? extends Initializer<?>>> dependencies();
}
