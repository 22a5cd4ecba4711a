package com.fenvolia.join.sms.mms;

import java.util.ArrayList;

public class MMSDatas extends ArrayList<MMSData> {
}
