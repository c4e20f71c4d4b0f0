/*
 * Runs startup initializers declared in a Bundle. Keys whose value equals the startup marker
 * string are loaded as classes, and each one that implements Initializer is created after its
 * dependencies, depth first. Results are kept per class, so each component is created once per
 * AppInitializer. A shared in-progress set detects dependency cycles.
 */
package app.startup;

import android.content.Context;
import android.os.Bundle;
import android.os.Trace;

import androidx.startup.R$string;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import tracing.TraceSupport;

public final class AppInitializer {

    public static volatile AppInitializer instance;

    public static final Object lock = new Object();

    public final Context context;

    /**
     * Accumulates across calls; on a later pass, classes already in initializedComponents are
     * skipped.
     */
    public final HashSet discoveredClasses;

    /**
     * Maps each initializer class to the value its create returned.
     */
    public final HashMap initializedComponents;

    public AppInitializer(Context context) {
        this.context = context.getApplicationContext();
        this.discoveredClasses = new HashSet();
        this.initializedComponents = new HashMap();
    }

    public final void discoverAndInitialize(Bundle bundle) {
        String string = this.context.getString(R$string.androidx_startup);
        if (bundle != null) {
            try {
                HashSet hashSet = new HashSet();
                for (String str : bundle.keySet()) {
                    String string2 = bundle.getString(str, null);
                    // Missing or non-string values come back as null here and fail the equals
                    // test.
                    if (string.equals(string2)) {
                        Class<?> cls = Class.forName(str);
                        // Loadable classes that are not Initializers are ignored; an unloadable
                        // name aborts the whole pass with InitializationException.
                        if (Initializer.class.isAssignableFrom(cls)) {
                            this.discoveredClasses.add(cls);
                        }
                    }
                }
                Iterator it = this.discoveredClasses.iterator();
                while (it.hasNext()) {
                    doInitialize((Class) it.next(), hashSet);
                }
            } catch (ClassNotFoundException e) {
                throw new InitializationException(e);
            }
        }
    }

    public final void doInitialize(Class cls, HashSet hashSet) {
        boolean tracing = TraceSupport.isEnabled();
        try {
            if (tracing) {
                Trace.beginSection(cls.getSimpleName());
            }
            // A class still in the in-progress set means the chain led back to it. With A
            // depending on B and B on A: A is added, B is entered, B asks for A, and this line
            // throws. The enclosing catch then wraps the error as InitializationException.
            if (hashSet.contains(cls)) {
                throw new IllegalStateException(String.format("Cannot initialize %s. Cycle detected.", cls.getName()));
            }
            if (!this.initializedComponents.containsKey(cls)) {
                hashSet.add(cls);
                try {
                    Initializer initializer = (Initializer) cls.getDeclaredConstructor(new Class[0]).newInstance(new Object[0]);
                    List<Class<? extends Initializer<?>>> dependencies = initializer.dependencies();
                    if (!dependencies.isEmpty()) {
                        for (Class<?> cls2 : dependencies) {
                            if (!this.initializedComponents.containsKey(cls2)) {
                                doInitialize(cls2, hashSet);
                            }
                        }
                    }
                    Object create = initializer.create(this.context);
                    // The class is removed only after create succeeds, so a class reached twice
                    // through separate branches is not mistaken for a cycle; the second visit
                    // finds it in initializedComponents.
                    hashSet.remove(cls);
                    this.initializedComponents.put(cls, create);
                } catch (Throwable th) {
                    throw new InitializationException(th);
                }
            } else {
                this.initializedComponents.get(cls);
            }
        } finally {
            Trace.endSection();
        }
    }
}
