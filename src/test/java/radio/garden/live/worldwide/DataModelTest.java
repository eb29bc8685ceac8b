/*
 * Checks how LoganSquare maps stations-shaped JSON onto DataModel and back, and what it does with
 * a null document or wrongly typed fields.
 */
package radio.garden.live.worldwide;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.bluelinelabs.logansquare.LoganSquare;

import org.junit.Test;

public class DataModelTest {
    /**
     * The JSON key "id" fills placeid and channelid. Place channels are indexes into the channels
     * array.
     */
    private static final String DOCUMENT = "{\"channels\":[{\"id\":\"c1\",\"name\":\"One\",\"src\":\"http://s/1\","
            + "\"website\":\"http://w/1\"},{\"id\":\"c2\",\"name\":\"Two\",\"src\":\"http://s/2\",\"website\":\"http://w/2\"}],"
            + "\"places\":[{\"channels\":[1,0],\"geo\":[4.5,52.25],\"name\":\"Town\",\"id\":\"p1\"}]}";

    @Test
    public void readsPlacesAndChannelsAndWritesThemBack() throws Exception {
        DataModel model = LoganSquare.parse(DOCUMENT, DataModel.class);
        assertEquals("p1", model.places.get(0).placeid);
        assertArrayEquals(new int[]{1, 0}, model.places.get(0).channels);
        assertArrayEquals(new float[]{4.5f, 52.25f}, model.places.get(0).geo, 0f);
        assertEquals("c2", model.channels.get(1).channelid);
        assertEquals("http://s/2", model.channels.get(1).src);
        assertEquals("http://w/1", model.channels.get(0).website);

        // Exact equality means serializing writes the same keys, in the same order, with no
        // spaces.
        assertEquals(DOCUMENT, LoganSquare.serialize(model));
    }

    @Test
    public void nullDocumentAndNonArrayChannelsGiveNull() throws Exception {
        assertNull(LoganSquare.parse("null", DataModel.class));
        // An object where an array is expected, or a string where an int array is expected, leaves
        // that field null instead of throwing.
        DataModel model = LoganSquare.parse("{\"channels\":{\"id\":\"c1\"},\"places\":[{\"channels\":\"x\"}]}",
                DataModel.class);
        assertNull(model.channels);
        assertNull(model.places.get(0).channels);
    }
}
