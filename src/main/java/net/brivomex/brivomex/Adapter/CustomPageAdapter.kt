/*
 * Builds the pages of a ViewPager, one for each entry in the list. Each page is an inflated layout
 * whose image Glide loads from that entry's imageName, and PhotoViewAttacher makes the image
 * zoomable. The pager calls instantiateItem to create and add a page and destroyItem to remove it.
 * The page view itself is the key that isViewFromObject matches.
 */
package net.brivomex.brivomex.Adapter

import android.content.Context
import android.support.v4.view.PagerAdapter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.github.chrisbanes.photoview.PhotoViewAttacher

import net.brivomex.brivomex.R

class CustomPageAdapter(private val context: Context, private val dataObjectList: List<DataObject>) : PagerAdapter() {
    private val layoutInflater: LayoutInflater

    override fun getCount(): Int {
        return dataObjectList.size
    }

    init {
        layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        // An identity check is enough because instantiateItem returns the very view it adds.
        return view === `object`
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // attachToRoot is false so that the view is added exactly once, by the addView call below.
        val mView = layoutInflater.inflate(R.layout.pager_list_items, container, false)

        // The same placeholder shows while the image loads and when the load fails.
        val options = RequestOptions()
                .placeholder(R.drawable.placeholder)
                .error(R.drawable.placeholder)

        val mImageView2 = mView.findViewById<ImageView>(R.id.large_image)
        Glide.with(context).load(dataObjectList[position].imageName).apply(options).into(mImageView2)
        val attacher = PhotoViewAttacher(mImageView2)
        attacher.update()

        // Add the newly created View to the ViewPager
        container.addView(mView)

        // Return the View
        return mView
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }
}
