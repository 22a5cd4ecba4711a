/*
 * Wraps one directive and reads its endpoint id, header and scope token through chained getters;
 * each getter dereferences the directive, so it must be set first. Payloads are typed by mapping
 * the header's namespace and name to a class, then re-reading the raw payload into it.
 */
package com.fenvolia.assistant.amazon.control;

import com.google.gson.Gson;

public class ControlRequest {


    private Directive directive;

    public static Class getPayloadClass(String namespace, String name, String packageLocation, String classNamePost) {
        try {
            // Example: namespace "Alexa.PowerController", name "TurnOn", classNamePost "" gives
            // packageLocation + ".power.TurnOn"; "controller" is stripped after lowercasing.
            return Class.forName(packageLocation+"." + namespace.replace("Alexa.", "").toLowerCase().replace("controller", "") + "." + name + classNamePost);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    public String getApplianceId() {
        return getDirective().getEndpoint().getEndpointId();
    }

    public Directive getDirective() {
        return directive;
    }

    public Endpoint getEndpoint(){
        return getDirective().getEndpoint();
    }

    public HeaderSmartHome getHeader() {
        return getDirective().getHeader();
    }

    public ControlRequestPayload getPayloadImplementation(String packageLocation, String classNamePost) {
        Class mPayloadClass = getPayloadClass(packageLocation, classNamePost);
        if (mPayloadClass == null) return null;
        Gson gson = new Gson();
        // Serializing and re-parsing with Gson turns the untyped payload into the resolved class;
        // the cast throws if that class is not a ControlRequestPayload.
        return (ControlRequestPayload) gson.fromJson(gson.toJson(getDirective().getPayload()), mPayloadClass);
    }

    public String getToken() {
        return getDirective().getEndpoint().getScope().getToken();
    }

    public void setDirective(Directive directive) {
        this.directive = directive;
    }

    public Class getPayloadClass(String mPackageLocation, String classNamePost) {
        HeaderSmartHome mHeader = getDirective().getHeader();
        return getPayloadClass(mHeader.getNamespace(), mHeader.getName(), mPackageLocation, classNamePost);
    }
}
