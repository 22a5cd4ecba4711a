package com.fenvolia.common.viewmodel;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * One action offered for a list item: icon, title, what it does with the item and whether it is
 * offered for that item.
 */
public final class MenuOption {
    private final Integer iconRes;
    private final int titleRes;
    private final Function1<Object, Unit> action;
    private final Function1<Object, Boolean> condition;

    public MenuOption(Integer iconRes, int titleRes, Function1<Object, Unit> action, Function1<Object, Boolean> condition) {
        Intrinsics.checkNotNullParameter(action, "action");
        Intrinsics.checkNotNullParameter(condition, "condition");
        this.iconRes = iconRes;
        this.titleRes = titleRes;
        this.action = action;
        this.condition = condition;
    }

    public final Integer getIconRes() {
        return this.iconRes;
    }

    public final int getTitleRes() {
        return this.titleRes;
    }

    public final Function1<Object, Unit> getAction() {
        return this.action;
    }

    public final Function1<Object, Boolean> getCondition() {
        return this.condition;
    }
}
