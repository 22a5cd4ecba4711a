/*
 * Pairs a navigate-or-service string with a target string; both start null, and the setters return
 * this so a command can be filled in one chained expression.
 */
package com.fenvolia.assistant.intent;

public class CortanaCommand {
    private String navigateOrService;
    private String target;

    public String getNavigateOrService() {
        return navigateOrService;
    }

    public String getTarget() {
        return target;
    }

    public CortanaCommand setNavigateOrService(String navigateOrService) {
        this.navigateOrService = navigateOrService;
        return this;
    }

    public CortanaCommand setTarget(String target) {
        this.target = target;
        return this;
    }
}
