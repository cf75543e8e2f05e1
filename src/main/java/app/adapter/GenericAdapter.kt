package app.adapter

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import general.retrofit.GetDefaultPortrait

/**
 * Grid of the default portraits. A tap picks a tile and reports its picture as a bitmap with the
 * previously picked and the tapped position (-1 when none was picked); a tap on the picked tile
 * clears the pick and reports a null bitmap. Only the picked tile is drawn at full opacity.
 */
class GenericAdapter(
    private val items: List<GetDefaultPortrait.Item>,
    private val onPick: (Bitmap?, Int, Int) -> Unit
) : RecyclerView.Adapter<GenericAdapter.Holder>() {

    private var pickedPosition = -1

    class Holder(val image: ImageView) : RecyclerView.ViewHolder(image)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val size = parent.resources.displayMetrics.widthPixels / 3
        val image = ImageView(parent.context)
        image.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size)
        image.scaleType = ImageView.ScaleType.CENTER_CROP
        return Holder(image)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        Glide.with(holder.image).load(items[position].image).into(holder.image)
        holder.image.alpha = if (pickedPosition == -1 || pickedPosition == position) 1.0f else 0.5f
        holder.image.setOnClickListener {
            val position = holder.bindingAdapterPosition
            if (position == RecyclerView.NO_POSITION) return@setOnClickListener
            val previous = pickedPosition
            if (previous == position) {
                pickedPosition = -1
                onPick(null, previous, position)
            } else {
                pickedPosition = position
                onPick(toBitmap(holder.image.drawable), previous, position)
            }
        }
    }

    override fun getItemCount(): Int = items.size

    private fun toBitmap(drawable: Drawable?): Bitmap? {
        if (drawable == null || drawable.intrinsicWidth <= 0 || drawable.intrinsicHeight <= 0) return null
        val bitmap = Bitmap.createBitmap(drawable.intrinsicWidth, drawable.intrinsicHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)
        return bitmap
    }
}
