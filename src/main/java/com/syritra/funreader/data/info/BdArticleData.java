/*
 * Reads an alternative article JSON layout into the ArticleData fields and supplies a list parser
 * that builds these records instead of base ones. The list response shape is the same, so only the
 * per-item reading differs.
 */
package com.syritra.funreader.data.info;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class BdArticleData extends ArticleData {

    @Override
    public boolean readFromJson(JSONObject jsonObject) {
        if (jsonObject != null) {
            try {
                title = jsonObject.optString("title");
                desc = jsonObject.optString("desc");
                detailUrl = jsonObject.optString("click_url");
                searchUrl = detailUrl;
                source = jsonObject.optString("author");
                date = jsonObject.optString("update_time");
                JSONArray smallImageArray = jsonObject.optJSONArray("images");
                // Clears the list first, so reading again replaces the images rather than adding
                // to them.
                smallImageList.clear();
                if (smallImageArray != null) {
                    for (int i = 0; i < smallImageArray.length(); i++) {
                        String imageUrl = smallImageArray.optString(i);
                        // Skips empty entries. The first non-empty entry becomes the cover only
                        // while no cover is set yet. For example, ["", "x.jpg", "y.jpg"] gives the
                        // list [x.jpg, y.jpg] and the cover x.jpg.
                        if (!TextUtils.isEmpty(imageUrl)) {
                            smallImageList.add(imageUrl);
                            if (TextUtils.isEmpty(coverImageUrl)) {
                                coverImageUrl = imageUrl;
                            }
                        }
                    }
                }
                return true;
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        return false;
    }

    public static class BdArticleListParser extends ArticleData.BaseArticleListParser<BdArticleData> {

        @Override
        protected BdArticleData createNewData() {
            return new BdArticleData();
        }
    }

}
