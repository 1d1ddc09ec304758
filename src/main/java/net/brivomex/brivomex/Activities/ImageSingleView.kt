/*
 * Shows full-screen images in a swipeable pager. The ImageUrls extra is a comma-separated list of
 * image addresses, and ImagePos is the index of the page to open first. dataSource turns the list
 * into one DataObject per address, which CustomPageAdapter displays.
 */
package net.brivomex.brivomex.Activities

import android.app.Activity
import android.os.Bundle
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.view.View

import net.brivomex.brivomex.Adapter.CustomPageAdapter
import net.brivomex.brivomex.Adapter.DataObject
import net.brivomex.brivomex.R

class ImageSingleView : Activity() {
    private var viewPager: ViewPager? = null
    private var pagerAdapter: PagerAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_image_single)

        val imagePath=intent.getStringExtra("ImageUrls")
        val pos=intent.getStringExtra("ImagePos")

        val localData = dataSource(imagePath)

        viewPager = findViewById<ViewPager>(R.id.viewpager_image)
        val adapter = CustomPageAdapter(this, localData)
        viewPager!!.adapter = adapter

        // ImagePos must be a whole number within the list, since toInt throws on anything else.
        viewPager!!.currentItem=pos.toInt()
    }

    /**
     * Splits on commas and trims each part. For example, "a.jpg, b.jpg" gives two items, a.jpg and
     * b.jpg, while "a.jpg," gives a.jpg and an empty item. A string with no comma becomes a single
     * trimmed item.
     */
    private fun dataSource(imageUrls: String): List<DataObject> {
        val listOfItems = ArrayList<DataObject>()
        val isExist= imageUrls.indexOf(',', 0).toString()
        if(isExist=="-1"){
            val trimmedString = imageUrls.trim()
            listOfItems.add(DataObject(trimmedString))
        }
        else {
            val items = imageUrls.split(",")
            for (i in 0 until items.size) {
                val trimmedString = items[i].trim()
                val newItem = DataObject(trimmedString)
                listOfItems.add(newItem)
            }
        }
        return listOfItems
    }
}
