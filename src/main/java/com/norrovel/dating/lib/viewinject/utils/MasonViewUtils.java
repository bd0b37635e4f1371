/*
 * Binds views and click handlers to a target by resolving resource names to ids at run time.
 * inject(Object) first sets an activity's layout, then binds against its decor view.
 * inject(Object, View) walks the target's class and its superclasses, filling annotated fields
 * with views found under root and wiring annotated methods as click listeners. Names resolve
 * through getIdentifier in the application's package, and a name with no matching view is skipped
 * rather than failing.
 */
package com.norrovel.dating.lib.viewinject.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.norrovel.dating.lib.viewinject.annotation.BindLayoutById;
import com.norrovel.dating.lib.viewinject.annotation.BindViewById;
import com.norrovel.dating.lib.viewinject.annotation.OnClickEvent;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Fills a target from resource names: an activity's @BindLayoutById layout, the @BindViewById
 * fields and the @OnClickEvent methods, over the target's whole class hierarchy.
 */
public class MasonViewUtils {
    private final Context context;

    private MasonViewUtils(Context context) {
        // Keeps the application context when there is one, so the helper does not hold a reference
        // to an activity.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static MasonViewUtils getInstance(Context context) {
        // Builds a new helper on each call; nothing is cached.
        return new MasonViewUtils(context);
    }

    /** An activity (its layout is set first) or a view that is its own root. */
    public void inject(Object target) {
        if (target instanceof Activity) {
            Activity activity = (Activity) target;
            BindLayoutById layout = findLayout(target.getClass());
            // The layout must be set before binding, or the decor view has no content to search.
            if (layout != null) activity.setContentView(id(layout.layoutId(), "layout"));
            inject(target, activity.getWindow().getDecorView());
        } else if (target instanceof View) {
            inject(target, (View) target);
        }
    }

    public void inject(Object target, View root) {
        if (root == null) return;
        // Walks up from the target's class and stops before Object, so annotated members declared
        // in base classes are bound too.
        for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                BindViewById bind = field.getAnnotation(BindViewById.class);
                if (bind == null) continue;
                // A field with no id given is looked up by its own name; a name getIdentifier does
                // not know gives id 0.
                View view = root.findViewById(id(bind.id().isEmpty() ? field.getName() : bind.id(), "id"));
                // When no view is found, the field keeps whatever value it had.
                if (view == null) continue;
                try {
                    field.setAccessible(true);
                    field.set(target, view);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
            for (final Method method : c.getDeclaredMethods()) {
                OnClickEvent click = method.getAnnotation(OnClickEvent.class);
                if (click == null) continue;
                // This lets private handler methods be called.
                method.setAccessible(true);
                for (String name : click.ids()) {
                    View view = root.findViewById(id(name, "id"));
                    // A view holds one click listener, so if a later method names the same id it
                    // replaces the earlier handler.
                    if (view != null) view.setOnClickListener(v -> call(method, target, v));
                }
            }
        }
    }

    private static void call(Method method, Object target, View v) {
        try {
            // The clicked view is passed when the method takes exactly one parameter; otherwise
            // the method is called with no arguments.
            if (method.getParameterTypes().length == 1) method.invoke(target, v);
            else method.invoke(target);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            // Unchecked exceptions from the handler are rethrown as they are; checked ones are
            // wrapped.
            if (cause instanceof RuntimeException) throw (RuntimeException) cause;
            throw new IllegalStateException(cause);
        }
    }

    private static BindLayoutById findLayout(Class<?> c) {
        for (; c != null; c = c.getSuperclass()) {
            // The nearest class carrying the annotation wins, so a subclass's layout takes
            // precedence over its base class's.
            BindLayoutById layout = c.getAnnotation(BindLayoutById.class);
            if (layout != null) return layout;
        }
        return null;
    }

    private int id(String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
