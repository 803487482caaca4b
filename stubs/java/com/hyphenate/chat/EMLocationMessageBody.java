/* Stand-in for the Hyphenate (Easemob) IM SDK (com.hyphenate.chat.EMLocationMessageBody), whose client needs a native library and the vendor's cloud. */
package com.hyphenate.chat;

/** The relay carries "latitude,longitude,address". */
public class EMLocationMessageBody extends EMMessageBody {
    private final String address;
    private final double latitude;
    private final double longitude;

    public EMLocationMessageBody(String address, double latitude, double longitude) {
        this.address = address;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    String relayText() {
        return latitude + "," + longitude + "," + address;
    }

    static EMLocationMessageBody fromRelay(String text) {
        String[] parts = text.split(",", 3);
        return new EMLocationMessageBody(parts[2], Double.parseDouble(parts[0]), Double.parseDouble(parts[1]));
    }
}
