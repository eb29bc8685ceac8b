/*
 * Reads and writes one place object: numeric channels and geo arrays, a name, and an id stored in
 * placeid. parse drives the field loop and parseField fills each field. Array elements are first
 * gathered in boxed lists, because the length of the final primitive array is not known until the
 * closing bracket. serialize writes each non-null field back out under the same keys.
 */
package radio.garden.live.worldwide;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.ArrayList;

public final class DataModel$Places$$JsonObjectMapper extends JsonMapper<DataModel.Places> {
  @Override
  public DataModel.Places parse(JsonParser jsonParser) throws IOException {
    DataModel.Places instance = new DataModel.Places();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // Skips any nested value that parseField left unread, such as an object under an unknown
      // key.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(DataModel.Places instance, String fieldName, JsonParser jsonParser) throws IOException {
    // A channels value that is not an array, including a JSON null, sets the field to null.
    if ("channels".equals(fieldName)) {
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<Integer> collection1 = new ArrayList<Integer>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          // getValueAsInt yields 0 for elements it cannot convert, such as non-numeric strings or
          // null, so those elements still take a slot.
          Integer value1 = jsonParser.getValueAsInt();
          collection1.add(value1);
        }

        // Unboxing copy: [4, 9] becomes int[]{4, 9}; an empty array becomes a zero-length int[],
        // not null.
        int[] array1 = new int[collection1.size()];
        int arrayIndex1 = 0;
        for (int i2 : collection1) {
          array1[arrayIndex1] = i2;
          arrayIndex1++;
        }
        instance.channels = array1;
      } else {
        instance.channels = null;
      }
    } else if ("geo".equals(fieldName)) {
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<Float> collection2 = new ArrayList<Float>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          // Values are read as double and narrowed to float, so 12.3456789 is kept as roughly
          // 12.345679.
          float value2 = (float) jsonParser.getValueAsDouble();
          collection2.add(value2);
        }

        float[] array2 = new float[collection2.size()];
        int arrayIndex2 = 0;
        for (float i2 : collection2) {
          array2[arrayIndex2] = i2;
          arrayIndex2++;
        }
        instance.geo = array2;
      } else {
        instance.geo = null;
      }
    } else if ("name".equals(fieldName)) {
      instance.name = jsonParser.getValueAsString(null);
    } else if ("id".equals(fieldName)) {
      // The JSON key id goes to placeid, matching the name given in DataModel.Places.
      instance.placeid = jsonParser.getValueAsString(null);
    }
  }

  @Override
  public void serialize(DataModel.Places object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    // Channels are written as plain numbers in array order, so a parsed array comes back in the
    // same order.
    int[] lslistChannels = object.channels;
    if (lslistChannels != null) {
      jsonGenerator.writeFieldName("channels");
      jsonGenerator.writeStartArray();
      for (final int lslistChannelsElement : lslistChannels) {
        jsonGenerator.writeNumber(lslistChannelsElement);
      }
      jsonGenerator.writeEndArray();
    }
    float[] lslistGeo = object.geo;
    if (lslistGeo != null) {
      jsonGenerator.writeFieldName("geo");
      jsonGenerator.writeStartArray();
      for (final float lslistGeoElement : lslistGeo) {
        // Each geo value is written at float precision, so a value narrowed on parse is written
        // back in its narrowed form.
        jsonGenerator.writeNumber(lslistGeoElement);
      }
      jsonGenerator.writeEndArray();
    }
    String lslistName = object.name;
    if (lslistName != null) {
      jsonGenerator.writeStringField("name", lslistName);
    }
    String lslistPlaceid = object.placeid;
    if (lslistPlaceid != null) {
      jsonGenerator.writeStringField("id", lslistPlaceid);
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
