package com.fenvolia.common.tasker.dynamic;

import java.util.ArrayList;

/**
 * The steps of a dynamic action, run in order.
 */
public class TaskerDynamicOutputProviders extends ArrayList<TaskerDynamicOutputProvider> {
}
