package vstc.TOSG.smart.bellshare;

import vstc.TOSG.activity.addcamera.ScanAddActivity;

/**
 * Scans a doorbell share QR code. The camera scanner of ScanAddActivity already recognises share codes
 * ("dralenex-<userid>-<uid>-<name>") and opens TakePicDoorBellAddActivity for them.
 */
public class TakePicDoorBellCodeShareScanActivity extends ScanAddActivity {
}
