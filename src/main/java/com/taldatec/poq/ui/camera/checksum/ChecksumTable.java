package com.taldatec.poq.ui.camera.checksum;

/**
 * The authentication data handed to faceunity.fuSetup. No key is shipped with this build, so the
 * table is empty.
 */
public class ChecksumTable {

    public static byte[] buildByteTable() {
        return new byte[0];
    }
}
