package net.brivomex.brivomex

import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.widget.EditText
import com.github.chrisbanes.photoview.PhotoView
import net.brivomex.brivomex.Activities.ImageSingleView
import net.brivomex.brivomex.Activities.LoginActivity
import net.brivomex.brivomex.Activities.OrderNow
import net.brivomex.brivomex.Activities.ProductView
import net.brivomex.brivomex.Activities.ProductViewSingle
import net.brivomex.brivomex.Activities.SingleImageView
import net.brivomex.brivomex.CardView.MultiImageAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

class ProductTest : ShopTest() {
    /** The page of a home-grid product, the first (Aarohi Saree) by default, opened by tapping its card. */
    private fun product(row: Int = 0): ProductView {
        val grid = home().findViewById<RecyclerView>(R.id.recycler_view)
        items(grid)
        clickRow(grid, row, R.id.thumbnail)
        return follow(ProductView::class.java)
    }

    /** The page of the product of that name, as a search suggestion opens it, once loaded. */
    private fun byName(name: String): ProductViewSingle {
        val page = launch(ProductViewSingle::class.java, Intent(app, ProductViewSingle::class.java).putExtra("name", name))
        waitFor("product") { text(page, R.id.prod_name).isNotEmpty() }
        return page
    }

    private fun images(page: android.app.Activity) = page.findViewById<RecyclerView>(R.id.recycler_multi_view)

    private fun chooserTarget(): Intent = next(Intent.ACTION_CHOOSER).getParcelableExtra(Intent.EXTRA_INTENT)!!

    @Test
    fun aCardOpensItsPageWithDetailsPriceAndImages() {
        val page = product()
        assertEquals("Aarohi saree", text(page, R.id.subtoolbar))
        assertEquals("Aarohi Saree", text(page, R.id.prod_name))
        assertEquals("Rs. 5,400", text(page, R.id.prod_price))
        assertEquals("Kalini", text(page, R.id.brandtext))
        assertEquals("Silk Sarees", text(page, R.id.cname))
        assertEquals(3, items(images(page), 3))
    }

    @Test
    fun detailRowsValuedZeroAreHidden() {
        val page = product()
        for (row in listOf(R.id.brandtab, R.id.catalog_tab, R.id.avail, R.id.psc_tab, R.id.fabric_tab, R.id.full_tab)) assertTrue(shown(page, row))
        for (row in listOf(R.id.brand_tab, R.id.gsttab, R.id.size_row)) assertFalse(shown(page, row))
    }

    @Test
    fun selectAllChecksEveryImageAndAgainUnchecksThem() {
        val page = product()
        items(images(page), 3)
        click(page, R.id.check_all)
        assertTrue(MultiImageAdapter.MultiAlbum.all { it.selected })
        assertEquals("Uncheck All", text(page, R.id.text_action4))
        click(page, R.id.check_all)
        assertTrue(MultiImageAdapter.MultiAlbum.none { it.selected })
        assertEquals("Select All", text(page, R.id.text_action4))
    }

    @Test
    fun tappingAnImageOpensThePagerThereAndTheMainImageTheZoomView() {
        val page = product()
        clickRow(images(page), 1, R.id.thumbnail_multi)
        val pager = follow(ImageSingleView::class.java).findViewById<ViewPager>(R.id.viewpager_image)
        assertEquals(3, pager.adapter!!.count)
        assertEquals(1, pager.currentItem)
        click(page, R.id.main_title)
        val main = next(SingleImageView::class.java)
        assertEquals("http://127.0.0.1:$PORT/images/p2.png", main.getStringExtra("ImageUrl"))
        val zoom = launch(SingleImageView::class.java, main).findViewById<PhotoView>(R.id.imagevi)
        waitFor("image") { zoom.drawable != null }
    }

    @Test
    fun shareDetailsSendsTheEditedRate() {
        val page = product()
        click(page, R.id.share_detail)
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("900", dialog.findViewById<EditText>(R.id.prorate).text.toString())
        dialog.findViewById<EditText>(R.id.prorate).setText("999")
        dialog.findViewById<android.view.View>(R.id.donerate).performClick()
        val shared = chooserTarget().getStringExtra(Intent.EXTRA_TEXT)!!
        assertHas("*Average Price:* ₹999", shared)
        assertHas("*Fabric:* Silk", shared)
        assertFalse(shared.contains("Gst"))
    }

    @Test
    fun shareImagesSavesTheSelectedOnesUnderPicturesAndSendsThem() {
        val page = product()
        items(images(page), 3)
        click(page, R.id.share_image)
        assertEquals("Please Select Image!", snackText(page))
        click(page, R.id.check_all)
        click(page, R.id.share_image)
        val sent = chooserTarget().getParcelableArrayListExtra<Uri>(Intent.EXTRA_STREAM)!!
        val dir = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Demo Traders/Aarohi Saree")
        assertEquals((0..2).map { Uri.fromFile(File(dir, "JPEG_P$it.jpg")) }, sent)
        waitFor("saved images") { sent.all { File(it.path!!).length() > 0 } }
    }

    @Test
    fun downloadAllSavesEveryImageUnderDownload() {
        val page = product()
        click(page, R.id.download_all)
        assertNotNull(ShadowDialog.getLatestDialog())
        val downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
        val dir = File(downloads, "Demo Traders/Aarohi Saree")
        waitFor("downloads") { (0..2).all { File(dir, "JPEG_P$it.jpg").length() > 0 } }
        // Mysore Blue Saree has one image: saved from its card's page and from its page by name.
        click(product(4), R.id.download_all)
        waitFor("the one image") { File(downloads, "Demo Traders/Mysore Blue Saree/JPEG_P0.jpg").length() > 0 }
        click(byName("Mysore Blue Saree"), R.id.download_all)
        waitFor("the one image by name") { File(downloads, "Acme Textiles/Mysore Blue Saree").listFiles()?.count { it.length() > 0 } == 1 }
    }

    @Test
    fun chatOpensThePopupAndOrderAsksForLoginFirst() {
        val page = product()
        click(page, R.id.btn_chat)
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.chat2))
        click(page, R.id.btn_order)
        assertEquals("1", next(LoginActivity::class.java).getStringExtra("New"))
        login()
        click(page, R.id.btn_order)
        val order = next(OrderNow::class.java)
        assertEquals("1001", order.getStringExtra("ProductID"))
        assertEquals("5400", order.getStringExtra("ProductPrice"))
    }

    @Test
    fun aProductOpenedByNameOrdersAtItsFullRate() {
        val page = byName("Tunic Mustard Kurti")
        assertEquals("Rs. 9,000", text(page, R.id.prod_price))
        assertEquals("Free Size,M,L", text(page, R.id.size_text))
        assertEquals(3, items(images(page), 3))
        login()
        click(page, R.id.btn_order)
        val order = next(OrderNow::class.java)
        assertEquals("9000", order.getStringExtra("ProductPrice"))
        assertEquals("1022", order.getStringExtra("ProductID"))
    }
}
