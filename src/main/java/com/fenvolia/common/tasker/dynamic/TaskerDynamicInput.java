package com.fenvolia.common.tasker.dynamic;

import android.content.Context;

import com.fenvolia.common.Util;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;

/**
 * The input of a dynamic action: its TaskerInput getters are the inputs of the config screen, and
 * it is stored as JSON (Gson, the subclass's fields) in the plug-in's settings. A getter marked
 * IsScreen gives a nested input shown on a screen of its own.
 */
public abstract class TaskerDynamicInput {
    private transient IntentTaskerActionPluginDynamic taskerIntent;
    private transient TaskerDynamicInput root;

    public TaskerDynamicInput(IntentTaskerActionPluginDynamic taskerIntent, TaskerDynamicInput parent) {
        this.taskerIntent = taskerIntent;
        this.root = parent == null ? this : parent.root;
    }

    public IntentTaskerActionPluginDynamic getTaskerIntent() {
        return taskerIntent;
    }

    /**
     * Binds the input (read from JSON) and its nested inputs to the plug-in; root is the
     * outermost input.
     */
    public void setTaskerIntent(IntentTaskerActionPluginDynamic taskerIntent, TaskerDynamicInput root) {
        this.taskerIntent = taskerIntent;
        this.root = root;
        for (TaskerDynamicInputMethod inputMethod : getInputMethods(null)) {
            if (!inputMethod.getTaskerInput().IsScreen()) continue;
            Object nested = inputMethod.getValue();
            if (nested instanceof TaskerDynamicInput) {
                ((TaskerDynamicInput) nested).setTaskerIntent(taskerIntent, root);
            }
        }
    }

    /**
     * Sets the inputs' values that a new configuration starts with; none in this base.
     */
    public void setInitialValues() {
    }

    /**
     * The inputs of this level, nested screens included, in their Order.
     */
    public ArrayList<TaskerDynamicInputMethod> getInputMethods(TaskerDynamicInputMethod originatingInputMethod) {
        ArrayList<TaskerDynamicInputMethod> inputMethods = new ArrayList<>();
        for (Method method : getClass().getMethods()) {
            TaskerInput taskerInput = method.getAnnotation(TaskerInput.class);
            if (taskerInput == null || method.getParameterTypes().length != 0) continue;
            inputMethods.add(new TaskerDynamicInputMethod(this, method, taskerInput, originatingInputMethod));
        }
        Collections.sort(inputMethods, new Comparator<TaskerDynamicInputMethod>() {
            @Override
            public int compare(TaskerDynamicInputMethod a, TaskerDynamicInputMethod b) {
                int byOrder = Integer.compare(a.getTaskerInput().Order(), b.getTaskerInput().Order());
                return byOrder != 0 ? byOrder : a.getKey().compareTo(b.getKey());
            }
        });
        return inputMethods;
    }

    /**
     * Every input with a value, the nested screens' inputs in place of the screens.
     */
    public ArrayList<TaskerDynamicInputMethod> getFlatInputMethods() {
        return getFlatInputMethods(null);
    }

    private ArrayList<TaskerDynamicInputMethod> getFlatInputMethods(TaskerDynamicInputMethod originatingInputMethod) {
        ArrayList<TaskerDynamicInputMethod> flat = new ArrayList<>();
        for (TaskerDynamicInputMethod inputMethod : getInputMethods(originatingInputMethod)) {
            if (inputMethod.getTaskerInput().IsScreen()) {
                Object nested = inputMethod.getValue();
                if (nested instanceof TaskerDynamicInput) {
                    flat.addAll(((TaskerDynamicInput) nested).getFlatInputMethods(inputMethod));
                }
            } else {
                flat.add(inputMethod);
            }
        }
        return flat;
    }

    /**
     * The outermost input's public method of that name that takes one text, or null.
     */
    public Method getRootMethod(String name) {
        TaskerDynamicInput rootInput = root == null ? this : root;
        try {
            return rootInput.getClass().getMethod(name, String.class);
        } catch (NoSuchMethodException e) {
            return null;
        }
    }

    /**
     * Splits each text array input that came back as one text (after the automation app put a
     * variable's values in it) on the input's separator.
     */
    public void convertEligibleFieldsToArrays() {
        for (TaskerDynamicInputMethod inputMethod : getFlatInputMethods()) {
            if (inputMethod.getType() != String[].class || !inputMethod.hasInput()) continue;
            String[] value = (String[]) inputMethod.getValue();
            if (value != null && value.length == 1 && value[0] != null && value[0].contains(inputMethod.getSeparator())) {
                inputMethod.setValue(Util.splitToArray(value[0], inputMethod.getSeparator()));
            }
        }
    }

    public static boolean isNotNull(String value) {
        return value != null && !TaskerInput.NULL_STRING.equals(value);
    }

    public static boolean isNull(String value) {
        return !isNotNull(value);
    }

    public static boolean isNotNull(int value) {
        return value != TaskerInput.NULL_INT;
    }

    public static boolean isNull(int value) {
        return !isNotNull(value);
    }

    /**
     * For option lists: not null and not the NULL default.
     */
    public static boolean isNotNull(Object value) {
        if (value instanceof String) return isNotNull((String) value);
        if (value instanceof String[]) {
            String[] values = (String[]) value;
            return values.length > 0 && !TaskerInput.NULL_STRING.equals(values[0]);
        }
        return value != null;
    }

    public static boolean isNull(Object value) {
        return !isNotNull(value);
    }

    /**
     * One input of the config screen, described by a TaskerInput (or an object like it).
     */
    public static abstract class TaskerDynamicInputBase<TTaskerInput extends TaskerInput> {
        public abstract TTaskerInput getTaskerInput();

        public abstract Object getValue();

        public abstract void setValue(Object value);

        /**
         * The input that opened the screen this one is on, or null on the first screen.
         */
        public abstract TaskerDynamicInputBase getOriginatingInputMethod();

        public abstract String getKey();

        public abstract Class<?> getType();

        public abstract String getSeparator();

        /**
         * Whether the input holds a value that can be set (not a button).
         */
        public abstract boolean hasInput();

        /**
         * Runs a button input.
         */
        public abstract void call(Context context);

        /**
         * The options that the input's OptionsDynamic method gives.
         */
        public abstract Object getOptionsDynamic();
    }

    /**
     * An input made at run time rather than declared by a getter; its description has a title.
     */
    public static abstract class TaskerDynamicGeneratedInput extends TaskerDynamicInputBase<TaskerDynamicGeneratedInput.GeneratedTaskerInput> {
        public static abstract class GeneratedTaskerInput implements TaskerInput {
            public abstract String getTile();
        }
    }

    /**
     * An input declared by a TaskerInput getter (with its setter) of an input object.
     */
    public static class TaskerDynamicInputMethod extends TaskerDynamicInputBase<TaskerInput> {
        private static final String SEPARATOR = ",";
        private final TaskerDynamicInput input;
        private final Method getter;
        private final TaskerInput taskerInput;
        private final TaskerDynamicInputMethod originatingInputMethod;

        public TaskerDynamicInputMethod(TaskerDynamicInput input, Method getter, TaskerInput taskerInput, TaskerDynamicInputMethod originatingInputMethod) {
            this.input = input;
            this.getter = getter;
            this.taskerInput = taskerInput;
            this.originatingInputMethod = originatingInputMethod;
        }

        @Override
        public TaskerInput getTaskerInput() {
            return taskerInput;
        }

        private String getName() {
            return getter.getName().replaceFirst("^(get|is)", "");
        }

        @Override
        public Object getValue() {
            try {
                return getter.invoke(input);
            } catch (Exception e) {
                throw new IllegalStateException("Couldn't read input " + getName(), e);
            }
        }

        private Method getSetter() {
            try {
                return input.getClass().getMethod("set" + getName(), getType());
            } catch (NoSuchMethodException e) {
                return null;
            }
        }

        /**
         * Sets the value, turned into the input's type: a set of choices or a list gives text
         * joined with the separator, text gives a text array or a flag.
         */
        @Override
        public void setValue(Object value) {
            Method setter = getSetter();
            if (setter == null) return;
            Class<?> type = getType();
            if (value instanceof Collection && type == String.class) {
                value = Util.join((Collection<?>) value, getSeparator());
            } else if (value instanceof String && type == String[].class) {
                value = Util.splitToArray((String) value, getSeparator());
            } else if (value instanceof String && (type == Boolean.class || type == Boolean.TYPE)) {
                value = Util.parseBoolean((String) value, null);
            }
            try {
                setter.invoke(input, value);
            } catch (Exception e) {
                throw new IllegalArgumentException("Couldn't set input " + getName() + " to " + value, e);
            }
        }

        @Override
        public TaskerDynamicInputMethod getOriginatingInputMethod() {
            return originatingInputMethod;
        }

        /**
         * Unique on the screen: the path of the nested inputs and the getter, under the action's
         * name ("IntentSendPush.AdvancedSettings.DeviceId").
         */
        @Override
        public String getKey() {
            String parentKey = originatingInputMethod != null ? originatingInputMethod.getKey()
                    : (input.getTaskerIntent() != null ? input.getTaskerIntent().getClass().getSimpleName() : input.getClass().getSimpleName());
            return parentKey + "." + getName();
        }

        @Override
        public Class<?> getType() {
            return getter.getReturnType();
        }

        @Override
        public String getSeparator() {
            return SEPARATOR;
        }

        @Override
        public boolean hasInput() {
            return getSetter() != null;
        }

        @Override
        public void call(Context context) {
            getValue();
        }

        @Override
        public Object getOptionsDynamic() {
            try {
                return input.getClass().getMethod(taskerInput.OptionsDynamic()).invoke(input);
            } catch (Exception e) {
                throw new IllegalStateException("Couldn't get the options of input " + getName(), e);
            }
        }
    }
}
