/*
 * Shows one image full screen with pinch zoom. Glide loads the "ImageUrl" intent extra into a
 * PhotoView, and a placeholder drawable appears while it loads and if it fails.
 */
package net.brivomex.brivomex.Activities

import android.app.Activity
import android.os.Bundle

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.github.chrisbanes.photoview.PhotoView
import com.github.chrisbanes.photoview.PhotoViewAttacher

import net.brivomex.brivomex.R

class SingleImageView : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_singleimage)
        val imageUrl=intent.getStringExtra("ImageUrl")
        val requestOptions= RequestOptions()
        requestOptions.placeholder(R.drawable.placeholder)
        requestOptions.error(R.drawable.placeholder)
        // Glide.with(applicationContext) ties the load to the application, not to this activity's
        // lifecycle.
        Glide.with(applicationContext).load(imageUrl).apply(requestOptions).into(findViewById<PhotoView>(R.id.imagevi))
        val photoViewAttacher= PhotoViewAttacher(findViewById<PhotoView>(R.id.imagevi))
        // Refreshes the attacher's matrix for the view's current drawable.
        photoViewAttacher.update()

    }
}
