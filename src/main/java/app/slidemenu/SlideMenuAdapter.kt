/*
 * Renders the slide-out menu in a RecyclerView, turning each SlideMenuItem into one of four row
 * kinds: an expandable group, a last-login/club-point summary, a single logout row, or a flat
 * section list. getItemViewType picks a type code from the item's subclass, onCreateViewHolder
 * inflates the matching binding, and onBindViewHolder hands the item to that holder's bind. Group
 * and section rows inflate a child view per nested entry on every bind and route clicks to
 * SlideMenuListener. They read language, user kind, session and club-point data from the
 * ClubPointProvider. The loggedIn flag is written only while a single row binds.
 */
package app.slidemenu

import com.bumptech.glide.request.RequestOptions
import app.clubpoint.ClubPointProvider
import menu.SlideMenuItem
import app.binding.ConstraintDetailBinding
import app.binding.FrameListBinding
import app.binding.ThreeLabelRowBinding
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import general.PrintLog
import general.Utils
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

/**
 * Both listener and callback are used from inside the inner holders, so every holder shares the
 * adapter's provider state rather than keeping its own copy.
 */
class SlideMenuAdapter(
    private val itemList: List<SlideMenuItem>,
    private val listener: SlideMenuListener, private val callback: ClubPointProvider
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Type codes returned by getItemViewType; any other item, or a missing position, yields 0,
     * which onCreateViewHolder turns into an ItemListViewHolder.
     */
    companion object {
        private const val TYPE_EXPANDABLE = 1
        private const val TYPE_LAST_LOGIN = 2
        private const val TYPE_SINGLE = 3
    }

    /**
     * Stays false until a SingleItemViewHolder binds, then mirrors callback.hasSid as of that
     * bind; it is not refreshed when the session changes later.
     */
    var loggedIn=false

    private val requestOptions = RequestOptions().transform(CenterCrop(), RoundedCorners(11))

    override fun getItemCount(): Int=itemList.size

    fun isLoggedIn():Boolean{
        return loggedIn
    }

    override fun getItemViewType(position: Int): Int {
        // getOrNull turns an out-of-range position into null, which falls into the else branch and
        // so into type 0 instead of throwing.
        return when (itemList.getOrNull(position)) {
            is SlideMenuItem.Parent -> {
                TYPE_EXPANDABLE
            }
            is SlideMenuItem.Hidden-> {
                TYPE_LAST_LOGIN
            }

            is SlideMenuItem.Single-> {
                TYPE_SINGLE
            }

            else -> 0
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Dispatch is by holder class, not by item, so a holder's bind must recheck the item's
        // subclass; each bind silently does nothing on a mismatch.
        when (holder) {
            is ExpandableViewHolder -> holder.bind(itemList[position])
            is LastLoginViewHolder -> holder.bind(itemList[position],holder.adapterPosition)
            is SingleItemViewHolder -> {
                holder.bind(itemList[position])
            }
            else -> {
                (holder as ItemListViewHolder).bind(itemList[position])
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_EXPANDABLE -> {
                // attachToParent is false because RecyclerView attaches the row itself; attaching
                // here would add the view twice.
                val binding = ConstraintDetailBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
                ExpandableViewHolder(binding)
            }
            TYPE_LAST_LOGIN -> {
                val binding = ThreeLabelRowBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
                LastLoginViewHolder(binding)
            }
            TYPE_SINGLE-> {
                val binding = FrameListBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
                SingleItemViewHolder(binding)
            }
            else -> {
                // Type 0 reuses the same FrameListBinding layout as TYPE_SINGLE but with a
                // different holder and bind logic.
                val binding = FrameListBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
                ItemListViewHolder(binding)
            }
        }
    }

    inner class ExpandableViewHolder(private val binding: ConstraintDetailBinding) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * Rebuilds the group from scratch on every bind: clears old children, sets the initial
         * open state, then inflates and wires one row per child.
         */
        fun bind(item: SlideMenuItem) {
            if (item is SlideMenuItem.Parent) {
                if(binding.detailsLayout.childCount>0) {
                    // Recycled holders still contain the previous item's child rows; clearing
                    // first keeps children from piling up across binds.
                    binding.detailsLayout.removeAllViewsInLayout()
                }
                // Only a group whose English name is "My Account" starts expanded; any toggle the
                // user made is lost when the holder is rebound, since this line resets it.
                binding.detailsLayout.visibility=if(item.item.nameE.equals("My Account", ignoreCase = true)){
                    View.VISIBLE
                }else{
                    View.GONE
                }
                // A language value of "en" in any case selects nameE; every other value, including
                // an empty one, falls back to nameC.
                binding.titleText.text = if(callback.language.equals("en", ignoreCase = true)) {item.item.nameE} else { item.item.nameC}
                if (binding.detailsLayout.visibility == View.VISIBLE) {
                    binding.icon.setImageResource(R.drawable.slide_menu_down)
                } else {
                    binding.icon.setImageResource(R.drawable.slide_menu_right)
                }
                // Clicking the header toggles the detail layout
                binding.contentLayout.setOnClickListener {
                    // The toggle reads the current visibility instead of a stored flag, so the
                    // arrow icon always matches whatever state the layout is in.
                    if (binding.detailsLayout.visibility == View.VISIBLE) {
                        binding.detailsLayout.visibility = View.GONE
                        binding.icon.setImageResource(R.drawable.slide_menu_right)
                    } else {
                        binding.detailsLayout.visibility = View.VISIBLE
                        binding.icon.setImageResource(R.drawable.slide_menu_down)
                    }
                }
                // map is used only to loop here; the list it builds is discarded.
                item.children.map { itemData ->
                    val inflater =
                        binding.root.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                    val view =
                        inflater.inflate(R.layout.layout_nested_menu_item, binding.root, false)
                    val text = view.findViewById<TextView>(R.id.text)
                    val imageView = view.findViewById<ImageView>(R.id.imageView)
                    Log.v("slidemenutest","ExpandableViewHolder itemData:"+itemData.actionValueE+", next show:"+(view.visibility==View.VISIBLE))
                    // Only set the text and image if the view is visible
                    if (view.visibility == View.VISIBLE) {
                        text.text = itemData.getName(callback.language)
                        // Prepaid users get a bundled drawable when iconLink is one of getIcon's
                        // fixed keys; otherwise iconLink itself is handed to Glide as the image
                        // source.
                        if(callback.isPrepaidUser){
                            val d = getIcon(binding.root.context,itemData.iconLink)
                            if(d!=null&& Glide.with(binding.root.context).load(d).into(imageView)!=null){
                                // Bundled icon already loaded
                            }else{
                                Glide.with(binding.root.context).load(itemData.iconLink)
                                    .into(imageView)
                            }
                        }else{
                            Glide.with(binding.root.context).load(itemData.iconLink)
                                .into(imageView)
                        }

                        view.setOnClickListener {
                            // Prepaid users clicking a non-default entry go to
                            // onSlideMenuItemClick with the language-matched link and return
                            // early; default entries and all non-prepaid users fall through to
                            // onSlideMenuActionClick.
                            if (callback.isPrepaidUser ) {
                                if(!itemData.defaultItem) {
                                    val link =
                                        if (callback.language.equals("en", ignoreCase = true)) {
                                            itemData.linkE
                                        } else {
                                            itemData.linkC
                                        }
                                    PrintLog.e(
                                        "slide_menu_item_click",
                                        "Is prepaid user and rEFID:" + itemData.rEFID+", link:"+link
                                    )
                                    listener.onSlideMenuItemClick(itemData.rEFID,
                                        link, itemData.gaTag ?: ""
                                    )
                                    return@setOnClickListener
                                }
                            } else {
                                PrintLog.e(
                                    "slide_menu_item_click",
                                    "actionName:" + (itemData.actionName ?: "")+", actionEn:"+(itemData.actionValueE ?: "")+", actionCh:"+(itemData.actionValueC ?: "")+", gaTag:"+(itemData.gaTag ?: "")+", , requireLogin:"+itemData.isRequireLogin()
                                )
                            }
                            // Null action fields and gaTag are sent as empty strings so the
                            // listener always receives non-null values.
                            listener.onSlideMenuActionClick(
                                itemData.actionName ?: "",
                                itemData.actionValueE ?: "",
                                itemData.actionValueC ?: "",
                                itemData.gaTag ?: "",
                                itemData.isRequireLogin()
                            )
                        }
                        // After the listener, which would otherwise make every item clickable.
                        view.isClickable = itemData.getItemCickable()
                    }

                    binding.detailsLayout.addView(view)
                }
            }
        }
    }
    inner class SingleItemViewHolder(private val binding: FrameListBinding) :RecyclerView.ViewHolder(binding.root) {
        /**
         * Draws one row with the switch icon that calls listener.logout(), shown only for
         * signed-in users or guests whose mobile user type contains the fixed marker below.
         */
        fun bind(item: SlideMenuItem) {
            if (item is SlideMenuItem.Single) {
                val itemData=item.item
                if(binding.listLayout.childCount>0) {
                    // Same clearing as the group holder, so rebinding leaves exactly one row.
                    binding.listLayout.removeAllViewsInLayout()
                }
                loggedIn=callback.hasSid
                binding.listLayout.visibility  = if(callback.hasSid) { View.VISIBLE}else{
                    // Guests only see it when their user type is 1010Home
                    PrintLog.e("1010Home", "SlideMenuAdapter getUserType:"+callback.mobileUserType)
                    if(callback.mobileUserType.contains("1010Home")) {
                        View.VISIBLE
                    }else{
                        View.GONE
                    }
                }

                val inflater =
                    binding.root.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                val  view = inflater.inflate(R.layout.layout_nested_menu_item, binding.root, false)
                val text = view.findViewById<TextView>(R.id.text)
                val imageView = view.findViewById<ImageView>(R.id.imageView)
                text.text = itemData.getName(callback.language)
                Glide.with(binding.root.context).load(R.drawable.slide_menu_switch)
                    .into(imageView)
                // Set before setOnClickListener, which on Android marks the view clickable again,
                // so this row ends up clickable whatever getItemCickable returns.
                view.isClickable = itemData.getItemCickable()
                view.setOnClickListener {
                    listener.logout()
                }
                binding.listLayout.addView(view)
            }

        }
    }


    /**
     * Maps a small fixed set of icon keys to bundled drawables; any other value, including null,
     * returns null so callers fall back to loading iconLink through Glide.
     */
    private fun getIcon(context:Context,iconLink:String?):Drawable?{

        return when(iconLink){
            "SETTING"->{
                context.getDrawable(R.drawable.settings)
            }
            "CONTACTUS"->{
                context.getDrawable(R.drawable.contact)
            }
            "NETWORKFEEDBACK"->{
                context.getDrawable(R.drawable.network)
            }
            "PRIVACY"->{
                context.getDrawable(R.drawable.privacy)
            }
            "TNC"->{
                context.getDrawable(R.drawable.terms)
            }
            else->{
                null
            }
        }
    }

    inner class ItemListViewHolder(private val binding: FrameListBinding) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * Flat variant of the group holder: same per-child inflation, icon choice and click
         * routing, but always visible and with no header or toggle, and without the non-prepaid
         * log line.
         */
        fun bind(item: SlideMenuItem) {
            if (item is SlideMenuItem.Section) {
                if(binding.listLayout.childCount>0) {
                    binding.listLayout.removeAllViewsInLayout()
                }
                // One row is inflated and added per child, in list order; an empty children list
                // leaves listLayout empty.
                item.children.map { itemData ->
                    val inflater =
                        binding.root.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                    val view =
                        inflater.inflate(R.layout.layout_nested_menu_item, binding.root, false)
                    val text = view.findViewById<TextView>(R.id.text)
                    val imageView = view.findViewById<ImageView>(R.id.imageView)
                    text.text = itemData.getName(callback.language)
                    if(callback.isPrepaidUser){
                        val d = getIcon(binding.root.context,itemData.iconLink)
                        if(d!=null&&Glide.with(binding.root.context).load(d).into(imageView)!=null){
                            // Bundled icon already loaded
                        }else{
                            Glide.with(binding.root.context).load(itemData.iconLink)
                                .into(imageView)
                        }
                    }else{
                        Glide.with(binding.root.context).load(itemData.iconLink)
                            .into(imageView)
                    }
                    view.setOnClickListener {
                        if (callback.isPrepaidUser) {
                            if(!itemData.defaultItem) {
                                val link = if(callback.language.equals("en", ignoreCase = true)){
                                    itemData.linkE
                                }else{
                                    itemData.linkC
                                }
                                PrintLog.e(
                                    "slide_menu_item_click",
                                    "Is prepaid user and rEFID:" + itemData.rEFID+", link:"+link
                                )
                                listener.onSlideMenuItemClick(
                                    itemData.rEFID,
                                    link,  itemData.gaTag ?: ""
                                )
                                return@setOnClickListener
                            }
                        }
                        listener.onSlideMenuActionClick(
                            itemData.actionName ?: "",
                            itemData.actionValueE ?: "",
                            itemData.actionValueC ?: "",
                            itemData.gaTag ?: "",
                            itemData.isRequireLogin()
                        )
                    }
                    // Placed after setOnClickListener, since that call makes the view clickable;
                    // this restores the item's own setting.
                    view.isClickable = itemData.getItemCickable()
                    binding.listLayout.addView(view)
                }
            }
        }
    }

    inner class LastLoginViewHolder(private val binding: ThreeLabelRowBinding) : RecyclerView.ViewHolder(binding.root){
        /**
         * Fills the summary row, makes the second layout open the club page, and registers this
         * row's position with the provider.
         */
        fun bind(
            item: SlideMenuItem,
            position: Int,
        ) {
                if(item is SlideMenuItem.Hidden) {
                    bindLastLoginView(binding)
                    binding.secondLayout.setOnClickListener {
                        listener.openClubPage()
                    }
                    // The provider receives the adapter position taken at bind time; it goes stale
                    // if rows are later inserted or removed above without a rebind.
                    callback.setClubpointCallback(position)
                }
        }


        /**
         * Shows the first layout only when the member id is non-empty and allow610 is true; the
         * earlier isSidEmpty check can be overridden by this later one.
         */
        private fun bindLastLoginView(binding: ThreeLabelRowBinding) {
            // Hides early so the row stays hidden if the reads below throw before reaching the
            // else branch.
            if(callback.isSidEmpty){
                binding.firstLayout.visibility=View.GONE
            }
            try {
                val lastLoginDate = callback.clubpoint
                val lastLoginLocation = callback.getMemberId()

                // An empty member id, compared case-insensitively with "", takes the else branch
                // and hides the first layout.
                if (!lastLoginLocation.equals("", ignoreCase = true) && callback.allow610) {
                    binding.firstLayout.visibility=View.VISIBLE
                    val lang = Utils.getAppLanguage(binding.root.context)
                    if (lang.equals("zh", ignoreCase = true)) {
                        val yyyy = "yyyy"
                        // For Chinese the pattern is yyyy, MM and dd each followed by the
                        // localized year, month and day suffix strings, so the suffixes appear as
                        // literal text in the output.
                        val format =
                            yyyy + binding.root.context.resources.getString(R.string.year) + "MM" + binding.root.context.resources.getString(
                                R.string.month
                            ) + "dd" + binding.root.context.resources.getString(R.string.day)
                        val myDateFormat =
                            SimpleDateFormat(format, Locale.ENGLISH)
                        // Formatting in GMT+8 means the shown time does not follow the device's
                        // time zone.
                        myDateFormat.timeZone = TimeZone.getTimeZone("GMT+8");
                        val currentDate: Date = Calendar.getInstance().time
                        // The "XX" placeholder in the dataupdated string is replaced with the
                        // current time, not with any value from the provider.
                        binding.labelTwo.text = binding.root.context.resources.getString(R.string.dataupdated).replace(
                            "XX",
                            Utils.dataChangeFormat(myDateFormat, currentDate))

                    } else {
                        val myDateFormat =
                            SimpleDateFormat("dd/MMM/yyyy", Locale.ENGLISH)
                        myDateFormat.timeZone = TimeZone.getTimeZone("GMT+8");
                        val currentDate: Date = Calendar.getInstance().time
                        binding.labelTwo.text = binding.root.context.resources.getString(R.string.dataupdated).replace(
                            "XX",
                            Utils.dataChangeFormat(myDateFormat, currentDate))
                    }
                    // labelOne shows callback.clubpoint directly, even though the local variable
                    // is named as a date.
                    binding.labelOne.text =
                        lastLoginDate
                    // A single space separates the localized fromlocation prefix from the member
                    // id.
                    binding.labelThree.text =
                        binding.root.context.resources.getString(R.string.fromlocation) + " " + lastLoginLocation
                } else {
                    binding.firstLayout.visibility=View.GONE
                }

            } catch (e: Exception) {
                // Any exception is printed and swallowed, leaving labels and visibility as far as
                // they got before the throw.
                e.printStackTrace()
            }
        }
    }


}
