/*
 * Plain holder for the JSON read by the mapper classes: a top-level list of channels and a list of
 * places. The annotations set the JSON keys, and both placeid and channelid take the key id.
 */
package radio.garden.live.worldwide;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.util.List;

@JsonObject
public class DataModel {
    @JsonField
    public List<Channel> channels;
    @JsonField
    public List<Places> places;

    @JsonObject
    public static class Places {
        @JsonField
        public float[] geo;
        @JsonField
        public String name;
        @JsonField(name = "id")
        public String placeid;
        @JsonField
        public int[] channels;
    }

    @JsonObject
    public static class Channel {
        @JsonField
        public String name;
        @JsonField
        public String src;
        @JsonField(name = "id")
        public String channelid;
        @JsonField
        public String website;

    }

}
