/*
 * Converts between JSON text and a DataModel that holds a list of channels and a list of places.
 * parse walks one JSON object field by field and hands each value to parseField. parseField fills
 * the two lists by passing every element to the Channel and Places mappers held in the static
 * fields. serialize does the reverse, writing each non-null list as an array of objects produced
 * by the same element mappers.
 */
package radio.garden.live.worldwide;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class DataModel$$JsonObjectMapper extends JsonMapper<DataModel> {
  /**
   * Element mappers are looked up once and shared by parse and serialize.
   */
  private static final JsonMapper<DataModel.Channel> RADIO_GARDEN_LIVE_WORLDWIDE_DATAMODEL_CHANNEL__JSONOBJECTMAPPER = LoganSquare.mapperFor(DataModel.Channel.class);
  private static final JsonMapper<DataModel.Places> RADIO_GARDEN_LIVE_WORLDWIDE_DATAMODEL_PLACES__JSONOBJECTMAPPER = LoganSquare.mapperFor(DataModel.Places.class);

  @Override
  public DataModel parse(JsonParser jsonParser) throws IOException {
    DataModel instance = new DataModel();
    // A fresh parser has no current token yet, so it is advanced once; when called from an
    // enclosing array the parser already sits on the object start and is not moved.
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // Any value other than an object, such as a JSON null or a number, is skipped and yields null
    // rather than an empty DataModel.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // skipChildren moves past any object or array that parseField did not read, such as an
      // unknown field holding {...}, so the next loop step lands on a field name or the closing
      // brace.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(DataModel instance, String fieldName, JsonParser jsonParser) throws IOException {
    // Unknown names are ignored. For {"channels":[{"id":"a"},{"id":"b"}],"places":null} this fills
    // channels with two entries and sets places to null.
    if ("channels".equals(fieldName)) {
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<DataModel.Channel> collection1 = new ArrayList<DataModel.Channel>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          // The element mapper returns null for a non-object element, so a null can end up in the
          // list.
          DataModel.Channel value1 = RADIO_GARDEN_LIVE_WORLDWIDE_DATAMODEL_CHANNEL__JSONOBJECTMAPPER.parse(jsonParser);
          collection1.add(value1);
        }
        instance.channels = collection1;
      } else {
        instance.channels = null;
      }
    } else if ("places".equals(fieldName)) {
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<DataModel.Places> collection2 = new ArrayList<DataModel.Places>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          DataModel.Places value2 = RADIO_GARDEN_LIVE_WORLDWIDE_DATAMODEL_PLACES__JSONOBJECTMAPPER.parse(jsonParser);
          collection2.add(value2);
        }
        instance.places = collection2;
      } else {
        instance.places = null;
      }
    }
  }

  @Override
  public void serialize(DataModel object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    // Passing false lets a caller embed these fields inside an object it has already opened.
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    List<DataModel.Channel> lslistChannels = object.channels;
    if (lslistChannels != null) {
      jsonGenerator.writeFieldName("channels");
      jsonGenerator.writeStartArray();
      for (DataModel.Channel lslistChannelsElement : lslistChannels) {
        // Null entries are dropped, so a list that contains a null is written out shorter than it
        // is; a null list omits the key entirely.
        if (lslistChannelsElement != null) {
          RADIO_GARDEN_LIVE_WORLDWIDE_DATAMODEL_CHANNEL__JSONOBJECTMAPPER.serialize(lslistChannelsElement, jsonGenerator, true);
        }
      }
      jsonGenerator.writeEndArray();
    }
    List<DataModel.Places> lslistPlaces = object.places;
    if (lslistPlaces != null) {
      jsonGenerator.writeFieldName("places");
      jsonGenerator.writeStartArray();
      for (DataModel.Places lslistPlacesElement : lslistPlaces) {
        if (lslistPlacesElement != null) {
          RADIO_GARDEN_LIVE_WORLDWIDE_DATAMODEL_PLACES__JSONOBJECTMAPPER.serialize(lslistPlacesElement, jsonGenerator, true);
        }
      }
      jsonGenerator.writeEndArray();
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
