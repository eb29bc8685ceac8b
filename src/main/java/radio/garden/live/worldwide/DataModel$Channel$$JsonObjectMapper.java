/*
 * Reads and writes one channel object whose JSON keys id, name, src and website map to
 * DataModel.Channel fields, with the key id stored in channelid. parse loops over the object's
 * fields and lets parseField pick the target. serialize writes only the fields that are not null.
 */
package radio.garden.live.worldwide;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class DataModel$Channel$$JsonObjectMapper extends JsonMapper<DataModel.Channel> {
  @Override
  public DataModel.Channel parse(JsonParser jsonParser) throws IOException {
    DataModel.Channel instance = new DataModel.Channel();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // A non-object value such as null yields a null channel, which the enclosing list keeps.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // Skips nested objects or arrays under unknown or non-string keys so the loop stays aligned
      // on field names.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(DataModel.Channel instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("id".equals(fieldName)) {
      // getValueAsString(null) gives null for a JSON null, object or array, and the text form of
      // other scalars, so "id":7 is stored as "7".
      instance.channelid = jsonParser.getValueAsString(null);
    } else if ("name".equals(fieldName)) {
      instance.name = jsonParser.getValueAsString(null);
    } else if ("src".equals(fieldName)) {
      instance.src = jsonParser.getValueAsString(null);
    } else if ("website".equals(fieldName)) {
      instance.website = jsonParser.getValueAsString(null);
    }
  }

  @Override
  public void serialize(DataModel.Channel object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    // Null fields are omitted, so parsing the output gives null for them again.
    String lslistChannelid = object.channelid;
    if (lslistChannelid != null) {
      jsonGenerator.writeStringField("id", lslistChannelid);
    }
    String lslistName = object.name;
    if (lslistName != null) {
      jsonGenerator.writeStringField("name", lslistName);
    }
    String lslistSrc = object.src;
    if (lslistSrc != null) {
      jsonGenerator.writeStringField("src", lslistSrc);
    }
    String lslistWebsite = object.website;
    if (lslistWebsite != null) {
      jsonGenerator.writeStringField("website", lslistWebsite);
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
