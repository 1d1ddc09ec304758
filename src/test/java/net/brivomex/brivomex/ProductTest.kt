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

    /** Taps Download all and waits for its report, a dialog, which comes only once the files are saved. */
    private fun downloadAll(page: android.app.Activity, vararg files: File) {
        val before = ShadowDialog.getLatestDialog()
        val saved = { files.all { it.length() > 0 } }
        click(page, R.id.download_all)
        assertTrue("reported before saving", ShadowDialog.getLatestDialog() === before || saved())
        waitFor("the download's report") { ShadowDialog.getLatestDialog() !== before }
        assertTrue(saved())
    }

    /** The text that Share details sends with the rate as given. */
    private fun sharedDetails(): String {
        ShadowDialog.getLatestDialog().findViewById<android.view.View>(R.id.donerate).performClick()
        return chooserTarget().getStringExtra(Intent.EXTRA_TEXT)!!
    }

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
        // Paithani Green Saree has no brand: a second tap on done sends the same text again.
        for (page in listOf(product(3), byName("Paithani Green Saree"))) {
            click(page, R.id.share_detail)
            val first = sharedDetails()
            assertHas("*Fabric:* Silk", first)
            assertEquals(first, sharedDetails())
        }
    }

    @Test
    fun shareImagesSavesTheSelectedOnesUnderPicturesAndSendsThem() {
        val page = product()
        items(images(page), 3)
        click(page, R.id.share_image)
        assertEquals("Please Select Image!", snackText(page))
        val pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
        // Both pages send the selected images, each saved before the chooser opens.
        for (folder in listOf("Demo Traders", "Acme Textiles")) {
            val shown = if (folder == "Demo Traders") page else byName("Aarohi Saree")
            items(images(shown), 3)
            click(shown, R.id.check_all)
            val files = (0..2).map { File(pictures, "$folder/Aarohi Saree/JPEG_P$it.jpg") }
            click(shown, R.id.share_image)
            assertTrue("shared before saving", shadowOf(app).peekNextStartedActivity() == null || files.all { it.length() > 0 })
            val target = chooserTarget()
            assertEquals(Intent.ACTION_SEND_MULTIPLE, target.action)
            assertEquals(files.map { Uri.fromFile(it) }, target.getParcelableArrayListExtra<Uri>(Intent.EXTRA_STREAM))
            assertTrue(files.all { it.length() > 0 })
        }
    }

    @Test
    fun downloadAllSavesEveryImageUnderDownload() {
        val downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
        // Mysore Blue Saree has one image: saved from its page by name (after the empty entry,
        // hence P1) and from its card's page.
        downloadAll(byName("Mysore Blue Saree"), File(downloads, "Acme Textiles/Mysore Blue Saree/JPEG_P1.jpg"))
        assertEquals(1, File(downloads, "Acme Textiles/Mysore Blue Saree").listFiles()?.size)
        downloadAll(product(), *(0..2).map { File(downloads, "Demo Traders/Aarohi Saree/JPEG_P$it.jpg") }.toTypedArray())
        downloadAll(product(4), File(downloads, "Demo Traders/Mysore Blue Saree/JPEG_P0.jpg"))
    }

    @Test
    fun anUnreadableProductReplyReturnsHome() {
        failShop()
        launch(ProductViewSingle::class.java, Intent(app, ProductViewSingle::class.java).putExtra("name", "Aarohi Saree"))
        next(MainActivity::class.java)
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
