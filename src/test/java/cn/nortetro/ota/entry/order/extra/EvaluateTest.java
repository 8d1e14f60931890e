/*
 * Robolectric tests of reviewing a finished order as the seeded user. Each test opens the order
 * tab of MainActivity through Orders, taps the second tag on the first row of tab 3 to reach
 * WriteEvaluateActivity, and grants the permissions it asks for. The first test seeds MediaStore
 * photos, adds two through PhotoPickerActivity, removes one in PhotoActivity, submits, and then
 * finds the review on SeeEvaluateActivity and in a comment list. The second checks the text-length
 * and star rules and reads the saved score back through the order service. commit waits on a
 * toast, so each submit's outcome is read from ShadowToast.
 */
package cn.nortetro.ota.entry.order.extra;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.nortetro.ota.LoggedIn;
import cn.nortetro.ota.R;
import cn.nortetro.ota.api.HttpHelper;
import cn.nortetro.ota.entry.MainActivity;
import cn.nortetro.ota.entry.home.commentlist.CommentlistActivity;
import cn.nortetro.ota.entry.order.Orders;
import cn.nortetro.ota.entry.pickerphoto.PhotoActivity;
import cn.nortetro.ota.entry.pickerphoto.PhotoPickerActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import apphost.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h800dp")
public class EvaluateTest {
    private Host host;

    @Before
    public void setUp() throws Exception {
        host = Host.start();
        LoggedIn.as(host, Orders.PHONE);
    }

    @After
    public void tearDown() {
        host.stop();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Photos on the device: MediaStore entries with their image files. */
    private static void photos(int count) throws Exception {
        // For each photo it inserts a MediaStore row, asks the provider for the path it put in the
        // DATA column, and writes a 40x30 JPEG there, so the picker finds both the row and a
        // readable file.
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        for (int n = 0; n < count; n++) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, "photo" + n + ".jpg");
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            try (Cursor cursor = resolver.query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
                cursor.moveToFirst();
                File file = new File(cursor.getString(0));
                // The assigned path's folder may not exist yet; FileOutputStream fails without it.
                file.getParentFile().mkdirs();
                Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
                // The red channel steps by 80 per photo (0, 80, 160 for three), so the images
                // differ in screenshots.
                bitmap.eraseColor(Color.rgb(80 * n, 120, 200));
                try (FileOutputStream out = new FileOutputStream(file)) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                }
            }
        }
    }

    private void tapCell(GridView grid, int position) {
        // The position doubles as the item id; the clicked view is the grid child at that index.
        grid.performItemClick(grid.getChildAt(position), position, position);
    }

    private void tapTab(MainActivity main, int tab) {
        ((ViewGroup) ((ViewGroup) main.findViewById(R.id.order_type_tags2)).getChildAt(0)).getChildAt(tab).performClick();
        host.settle();
    }

    private RecyclerView page(MainActivity main, int tab) {
        // Takes the pager's child at the tab's index, which relies on the pager keeping its
        // children in tab order.
        return ((ViewGroup) ((ViewPager) main.findViewById(R.id.order_vp)).getChildAt(tab)).findViewById(R.id.lrecyclerview);
    }

    private WriteEvaluateActivity writeFromTheList(MainActivity main) {
        // Tab 3 lists orders still to review; after a review its list is empty, as the first test
        // asserts.
        tapTab(main, 3);
        Orders.row(host, page(main, 3), 0).findViewById(R.id.item_order_tag2).performClick();
        WriteEvaluateActivity write = (WriteEvaluateActivity) host.next();
        host.answerPermissions(write, true);
        return write;
    }

    private void commit(WriteEvaluateActivity write, String text) {
        ((EditText) write.findViewById(R.id.evalute_edit)).setText(text);
        ShadowToast.reset();
        write.findViewById(R.id.evalute_commit).performClick();
        // Always settles once (n == 0), then keeps going up to 20 rounds until a toast appears,
        // since a submit's outcome is only known once its toast shows.
        for (int n = 0; n < 20 && (n == 0 || ShadowToast.getTextOfLatestToast() == null); n++) {
            host.settle();
        }
    }

    @Test
    public void aFinishedOrderIsReviewedWithPhotosAndTheReviewShows() throws Exception {
        photos(3);
        MainActivity main = Orders.orderTab(host);
        WriteEvaluateActivity write = writeFromTheList(main);
        assertEquals("锦程假日酒店(中关村店)", text(write, R.id.writeevaluate_title));
        assertEquals("点评有礼: 点评成功可获得20丁币", text(write, R.id.writeevaluate_tips));
        GridView grid = write.findViewById(R.id.evalute_gv);
        // A single cell, which opens the picker when tapped.
        assertEquals(1, grid.getAdapter().getCount());

        tapCell(grid, 0);
        PhotoPickerActivity picker = (PhotoPickerActivity) host.next();
        // The picker is asked to allow up to nine photos.
        assertEquals(9, picker.getIntent().getIntExtra("max_select_count", 0));
        RecyclerView images = picker.findViewById(R.id.picker_rlv);
        // Four items for the three seeded photos.
        assertEquals(4, images.getAdapter().getItemCount());
        images.getChildAt(1).performClick();
        images.getChildAt(3).performClick();
        host.settle();
        host.shoot(picker);
        picker.findViewById(R.id.picker_done).performClick();
        Orders.finished(host, picker, write);
        // Three cells after picking two photos; cell 0 now opens a preview rather than the picker.
        assertEquals(3, grid.getAdapter().getCount());
        host.shoot(write);

        tapCell(grid, 0);
        PhotoActivity preview = (PhotoActivity) host.next();
        // Deleting the previewed photo leaves one, so the grid drops to two cells and the review
        // carries one picture.
        preview.findViewById(R.id.iv_delete).performClick();
        preview.onBackPressed();
        Orders.finished(host, preview, write);
        assertEquals(2, grid.getAdapter().getCount());

        ((RatingBar) write.findViewById(R.id.evalute_rating2)).setRating(4);
        commit(write, "房间干净，服务周到。");
        assertEquals("点评成功，获得20丁币", ShadowToast.getTextOfLatestToast());
        assertTrue(write.isFinishing());
        // The reviewed order leaves tab 3's list.
        assertEquals(0, Orders.rows(page(main, 3)).size());

        tapTab(main, 0);
        // On tab 0 the reviewed order is the third row; its second tag now opens
        // SeeEvaluateActivity.
        Orders.row(host, page(main, 0), 2).findViewById(R.id.item_order_tag2).performClick();
        SeeEvaluateActivity see = (SeeEvaluateActivity) host.next();
        host.shoot(see);
        assertEquals("锦程假日酒店(中关村店)", text(see, R.id.seeevaluate_h_name));
        assertEquals("4分/好", text(see, R.id.evalute_desc2));
        View review = ((RecyclerView) see.findViewById(R.id.evalute_rlv)).getChildAt(0);
        assertEquals("房间干净，服务周到。", ((TextView) review.findViewById(R.id.item_user_comment)).getText().toString());
        assertEquals(1, ((ViewGroup) review.findViewById(R.id.item_comment_pics)).getChildCount());

        // The comment list opened with data 1003 shows the new review as its list's second child.
        Activity comments = host.open(new Intent(RuntimeEnvironment.getApplication(), CommentlistActivity.class).putExtra("data", "1003"));
        RecyclerView list = ((ViewGroup) ((ViewPager) comments.findViewById(R.id.comment_vp)).getChildAt(0)).findViewById(R.id.lrecyclerview);
        assertEquals("房间干净，服务周到。", ((TextView) list.getChildAt(1).findViewById(R.id.item_user_comment)).getText().toString());
    }

    @Test
    public void aReviewNeedsFiveCharactersAndEveryRatingAtLeastOneStar() {
        // Kept to read the saved review back through the order service at the end.
        String id = Orders.first(10, 0);
        WriteEvaluateActivity write = writeFromTheList(Orders.orderTab(host));
        RatingBar rating = write.findViewById(R.id.evalute_rating3);
        // A rating of 0 is raised to one star, and the label follows it.
        rating.setRating(0);
        assertEquals(1f, rating.getRating(), 0);
        assertEquals("1分/很差", text(write, R.id.evalute_desc3));
        rating.setRating(3);
        assertEquals("3分/一般", text(write, R.id.evalute_desc3));

        // Surrounding spaces don't count: the three characters left fall short of five, so the
        // toast asks for more and the screen stays open.
        commit(write, "  不错哦  ");
        assertEquals("请输入评论,至少5个字", ShadowToast.getTextOfLatestToast());
        assertFalse(write.isFinishing());
        // Exactly five characters are accepted.
        commit(write, "不错的酒店");
        assertTrue(write.isFinishing());
        // The three stars of rating3 are saved as the review's service_score.
        assertEquals(3f, HttpHelper.getOrderService().seeEvaluate(id).blockingFirst().data.service_score, 0);
    }
}
