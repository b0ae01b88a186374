/*
 * Builds a User from a Firebase snapshot after reshaping its nested shopEquips object into a list
 * of FrameItem. The value is serialized to JSON and read as a JsonObject, and avatarFrame,
 * personalCard and singEffect each become one typed FrameItem carrying its resourceUrl. A null
 * snapshot value yields an ErrorResult with empty strings.
 */
package zalroria.ikara.ikarasdk.core.repository

import com.google.firebase.database.DataSnapshot
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import model.FrameItem
import model.User
import zalroria.ikara.ikarasdk.core.data.Resource2
import zalroria.ikara.nativelib.livestream.utils.GsonUtils

object ShopEquipsMapper : Function1<DataSnapshot, Resource2<User>> {
    override fun invoke(it: DataSnapshot): Resource2<User> {
        return (if ((it.value != null) == true) {
            val frameItems = ArrayList<FrameItem>()
            var jObject = GsonUtils.serialize(it.value)
            val gson = GsonUtils.getGson()
            val jsonObject: JsonObject = gson.fromJson(jObject, JsonObject::class.java)
            if ((jsonObject.get("shopEquips") != null) == true) {
                // Removing the key means the raw object is never parsed into User, so shopEquips
                // on the result can only come from frameItems.
                val shopEquipsObj: JsonElement = jsonObject.remove("shopEquips")
                if ((shopEquipsObj.asJsonObject.get("avatarFrame") != null) == true) {
                    var frame = FrameItem()
                    frame.type = "AvatarFrame"
                    // A present entry must be an object with a resourceUrl string, or the
                    // asJsonObject and asString calls throw.
                    frame.resourceUrl = shopEquipsObj.asJsonObject.get("avatarFrame").asJsonObject.get("resourceUrl")
                        .asString
                    frameItems.add(frame)
                }
                if ((shopEquipsObj.asJsonObject.get("personalCard") != null) == true) {
                    var frame = FrameItem()
                    frame.type = "PersonalCard"
                    frame.resourceUrl = shopEquipsObj.asJsonObject.get("personalCard").asJsonObject.get("resourceUrl")
                        .asString
                    frameItems.add(frame)
                }
                if ((shopEquipsObj.asJsonObject.get("singEffect") != null) == true) {
                    var frame = FrameItem()
                    frame.type = "SingEffect"
                    frame.resourceUrl = shopEquipsObj.asJsonObject.get("singEffect").asJsonObject.get("resourceUrl")
                        .asString
                    frameItems.add(frame)
                }
            }
            var parsedData = gson.fromJson(jsonObject, User::class.java)
            // With no entries found, shopEquips keeps whatever User gives it by default; otherwise
            // the list runs avatarFrame, personalCard, singEffect, skipping any that are absent.
            if (frameItems.size > 0) {
                parsedData.shopEquips = frameItems
            }
            Resource2.Success(parsedData)
        } else {
            Resource2.ErrorResult("","","",null)
        }) as Resource2<User>
    }
}
