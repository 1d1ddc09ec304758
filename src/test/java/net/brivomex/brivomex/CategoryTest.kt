/*
 * Walks the category screens from the full list to sub-categories and then to a product page, and
 * checks that both lists tell of a failing shop. Row taps go through clickRow on the catlistclick
 * view.
 */
package net.brivomex.brivomex

import android.support.v7.widget.RecyclerView
import net.brivomex.brivomex.Activities.CategoryList
import net.brivomex.brivomex.Activities.SubCatalogView
import net.brivomex.brivomex.Activities.SubCategoryList
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.shadows.ShadowToast

class CategoryTest : ShopTest() {
    /**
     * Reads only the rows that are laid out, which is why the tests wait for childCount before
     * naming the rows.
     */
    private fun names(list: RecyclerView) = (0 until list.childCount).map { text(list.getChildAt(it), R.id.cat_name) }

    @Test
    fun categoriesLeadToSubCategoriesAndTheirProducts() {
        val all = launch(CategoryList::class.java).findViewById<RecyclerView>(R.id.category_list)
        items(all, 4)
        // childCount counts laid-out rows and can lag behind the adapter's count.
        waitFor { all.childCount == 4 }
        assertEquals(listOf("Sarees", "Suits", "Kurtis", "Lehengas"), names(all))
        clickRow(all, 0, R.id.catlistclick)
        val subs = follow(SubCategoryList::class.java).findViewById<RecyclerView>(R.id.subcategory_list)
        items(subs, 3)
        waitFor { subs.childCount == 3 }
        // The sub-category list starts with a row named after the parent itself, followed by its
        // children.
        assertEquals(listOf("Sarees", "Silk Sarees", "Cotton Sarees"), names(subs))
        clickRow(subs, 2, R.id.catlistclick)
        val products = follow(SubCatalogView::class.java)
        assertEquals("Cotton Sarees", products.title)
        assertEquals(4, items(products.findViewById(R.id.recycler_sub_view), 4))
    }

    @Test
    fun aCategoryWithoutSubCategoriesOpensItsProductsAndTheParentRowAllOfThem() {
        val all = launch(CategoryList::class.java).findViewById<RecyclerView>(R.id.category_list)
        items(all, 4)
        clickRow(all, 3, R.id.catlistclick)
        // Lehengas has no sub-categories, so its row goes straight to the products with CatID "4".
        assertEquals("4", next(SubCatalogView::class.java).getStringExtra("CatID"))
        clickRow(all, 0, R.id.catlistclick)
        val subs = follow(SubCategoryList::class.java).findViewById<RecyclerView>(R.id.subcategory_list)
        items(subs, 3)
        clickRow(subs, 0, R.id.catlistclick)
        val page = follow(SubCatalogView::class.java)
        val sarees = page.findViewById<RecyclerView>(R.id.recycler_sub_view)
        // The parent's own row shows the whole category, ten products to a page.
        assertEquals(10, items(sarees, 10))
        // The paging helper receives the page-2 and page-3 queries for category 1.
        asksForTheNextPageOnce(page, sarees, R.id.main_progresssub, "c=1&p=2", "c=1&p=3")
    }

    @Test
    fun categoryScreensTellOfAFailingShop() {
        failShop()
        launch(CategoryList::class.java)
        waitFor("category list's message") { toast() == "Something Wrong, Re-Open App and Try again!" }
        // Clears the first screen's toast so the second wait cannot match it.
        ShadowToast.reset()
        // Launched with explicit extras, because a failing shop leaves no row to tap.
        launch(SubCategoryList::class.java, android.content.Intent(app, SubCategoryList::class.java).putExtra("CatName", "Sarees").putExtra("CatID", "1"))
        waitFor("sub-category list's message") { toast() == "Something Wrong, Re-Open App and Try again!" }
    }
}
