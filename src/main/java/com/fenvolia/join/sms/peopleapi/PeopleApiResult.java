package com.fenvolia.join.sms.peopleapi;

import java.util.ArrayList;

/**
 * One page of people/me/connections, or all pages merged by CommunicatorPeopleApi.
 */
public class PeopleApiResult {
    private ArrayList<PeopleApiContact> connections;
    private String nextPageToken;
    private Integer totalPeople;

    /**
     * Never null; empty when the user has no connections.
     */
    public ArrayList<PeopleApiContact> getConnections() {
        if (connections == null)
            connections = new ArrayList<>();
        return connections;
    }

    public String getNextPageToken() {
        return nextPageToken;
    }

    public Integer getTotalPeople() {
        return totalPeople;
    }
}
