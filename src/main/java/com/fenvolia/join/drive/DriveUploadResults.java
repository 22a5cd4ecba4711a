package com.fenvolia.join.drive;

import java.util.ArrayList;

public class DriveUploadResults extends ArrayList<DriveUploadResult> {
}
