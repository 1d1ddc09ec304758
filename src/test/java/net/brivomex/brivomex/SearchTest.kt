package net.brivomex.brivomex

import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SearchView
import android.widget.TextView
import net.brivomex.brivomex.Activities.ProductViewSingle
import net.brivomex.brivomex.Activities.SearchResult
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class SearchTest : ShopTest() {
    private fun searchBox(home: MainActivity): SearchView {
        val toolbar = home.findViewById<android.support.v7.widget.Toolbar>(R.id.toolbar)
        waitFor("search box") { toolbar.menu.findItem(R.id.action_search) != null }
        return toolbar.menu.findItem(R.id.action_search).actionView as SearchView
    }

    /** The suggestions shown for the typed text, once the titles have come. */
    private fun suggest(search: SearchView, typed: String): List<String> {
        waitFor("suggestions") { search.setQuery(typed, false); search.suggestionsAdapter.cursor.count > 0 }
        val c = search.suggestionsAdapter.cursor
        return (0 until c.count).map { c.moveToPosition(it); c.getString(1) }
    }

    @Test
    fun typedTextSuggestsTitlesAndSubmittingShowsTheResults() {
        val home = home()
        val search = searchBox(home)
        assertEquals(listOf("Kanjivaram Red Saree", "Kota Doria Saree", "Kaftan Coral Kurti"), suggest(search, "k"))
        search.setQuery("lehenga", true)
        val results = follow(SearchResult::class.java)
        val list = results.findViewById<RecyclerView>(R.id.recycler_search_view)
        assertEquals(6, items(list, 6))
    }

    @Test
    fun pickingASuggestionOpensThatProduct() {
        val search = searchBox(home())
        assertEquals(listOf("Zari Gold Lehenga"), suggest(search, "Zari"))
        val box = search.findViewById<SearchView.SearchAutoComplete>(R.id.search_src_text)
        box.onItemClickListener.onItemClick(null, null, 0, 0)
        val product = follow(ProductViewSingle::class.java)
        waitFor("product") { product.findViewById<TextView>(R.id.prod_name).text.isNotEmpty() }
        assertEquals("Zari Gold Lehenga", text(product, R.id.prod_name))
    }

    @Test
    fun theNextPageIsAskedForOnceWhileItLoads() {
        val results = launch(SearchResult::class.java, android.content.Intent(app, SearchResult::class.java).putExtra("Search", "saree"))
        val list = results.findViewById<RecyclerView>(R.id.recycler_search_view)
        items(list, 10)
        asksForTheNextPageOnce(results, list, R.id.main_progresssearch, "p=2", "p=3")
    }

    @Test
    fun aSearchWithNoMatchShowsTheEmptyView() {
        val results = launch(SearchResult::class.java, android.content.Intent(app, SearchResult::class.java).putExtra("Search", "velour"))
        waitFor("empty view") { shown(results, R.id.emptyheresearch) }
    }
}
