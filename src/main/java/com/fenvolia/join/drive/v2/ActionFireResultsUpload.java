package com.fenvolia.join.drive.v2;

import java.util.ArrayList;

public class ActionFireResultsUpload extends ArrayList<ActionFireResultUpload> {
}
