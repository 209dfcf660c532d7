/*
 * Runs five feed parsers through the same four answers. The answers are a code 200 envelope with
 * the parser's own msg shape, the same msg under code 404, text that is not JSON, and a code 200
 * envelope with the other shape. Each answer gets a new parser from its supplier, so no state
 * carries from one answer to the next. The msgs and sizes arrays line up by index with the parsers
 * list.
 */
package com.syritra.funreader.data.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.syritra.zminifwk.data.CommonParser;
import com.syritra.zminifwk.data.IDataBaseParser;
import com.syritra.zminifwk.data.IDataListParser;
import com.syritra.zminifwk.data.IDataParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.function.Supplier;

@RunWith(RobolectricTestRunner.class)
public class ParsersTest {
    /** Rule: each feed parser takes an answer only with code 200 and its own msg shape; another code, broken JSON or another shape is no data; deals without an id are dropped. */
    @Test
    public void onlyCode200WithTheParsersShapeIsData() {
        String item = "{\"id\":\"7\",\"title\":\"t\"}";
        String list = "[" + item + ",{\"title\":\"no id\"}]";
        List<Supplier<IDataBaseParser<?>>> parsers = List.of(ArticleData.ArticleListParser::new,
                BdArticleData.BdArticleListParser::new, InformationTypeData.InformationTypeListParser::new,
                QingBaoData.QingBaoListParser::new, ArticleData.DetailArticleParser::new);
        // The first three parsers take a bare array, the fourth an object holding a data array,
        // and the fifth a single object.
        String[] msgs = {list, list, list, "{\"data\":" + list + "}", item};
        // The first three list parsers keep both entries. The deals parser at index 3 drops the
        // entry without an id and keeps 1. The detail parser counts 1 when asData is not null.
        int[] sizes = {2, 2, 2, 1, 1};
        for (int i = 0; i < msgs.length; i++) {
            IDataBaseParser<?> ok = parsers.get(i).get();
            assertTrue(ok.parseResponse("{\"code\":200,\"desc\":\"\",\"msg\":" + msgs[i] + "}"));
            assertEquals(sizes[i], ok instanceof IDataListParser ? ((IDataListParser<?>) ok).asList().size()
                    : ((IDataParser<?>) ok).asData() == null ? 0 : 1);
            IDataBaseParser<?> refused = parsers.get(i).get();
            assertFalse(refused.parseResponse("{\"code\":404,\"desc\":\"not found\",\"msg\":" + msgs[i] + "}"));
            // A refused answer still records its code and desc on the CommonParser.
            assertEquals(404, ((CommonParser) refused).code);
            assertEquals("not found", ((CommonParser) refused).desc);
            assertFalse(parsers.get(i).get().parseResponse("<html>busy</html>"));
            // Swaps the shapes: a single item goes to the list parsers (i < 3) and a list to the
            // other two, and each must be refused.
            assertFalse(parsers.get(i).get().parseResponse("{\"code\":200,\"msg\":" + (i < 3 ? item : list) + "}"));
        }
    }
}
