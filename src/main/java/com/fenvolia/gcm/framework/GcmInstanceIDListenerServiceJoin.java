/*
 * Overrides the registration service class hook so it returns GcmRegistrationServiceJoin.
 */
package com.fenvolia.gcm.framework;

public class GcmInstanceIDListenerServiceJoin extends GcmInstanceIDListenerService {
    @Override
    protected Class<? extends GcmRegistrationService> getRegistrationServiceClass() {
        return GcmRegistrationServiceJoin.class;
    }
}
