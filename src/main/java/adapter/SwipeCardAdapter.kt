/*
 * Feeds a plain list adapter from the list it is given; getCount and getItem read that same list,
 * so changes to it show after the adapter is told to refresh. CardFragment.isRealUser decides how
 * each entry is drawn: members get their own photo, name and place, and any other entry becomes a
 * summary card filled from CardDataManger's likes-me list.
 */
package adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.ralrofen.common.data.entity.ListUserEntity
import com.ralrofen.common.extend.load
import com.ralrofen.common.util.UserHelper
import com.ralrofen.libs.extend.string
import com.ralrofen.spark.R
import data.CardDataManger
import fragment.CardFragment

/**
 * The Spark cards: a member's photo, name, age and place; the likes-me card shows, blurred, the
 * first member who liked me and how many did.
 */
class SwipeCardAdapter(private val context: Context, private val list: MutableList<ListUserEntity>) : BaseAdapter() {

    override fun getCount(): Int = list.size

    override fun getItem(position: Int): ListUserEntity = list[position]

    /**
     * The id is just the position, so it is not stable when entries are added or removed.
     */
    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // A view passed back in is reused, so every field set below is set on both branches;
        // otherwise a reused card would keep text from its last member.
        val view = convertView ?: LayoutInflater.from(context).inflate(R.layout.item_spark_card, parent, false)
        val item = list[position]
        val ivPhoto = view.findViewById<ImageView>(R.id.ivPhoto)
        val tvName = view.findViewById<TextView>(R.id.tvName)
        val tvPlace = view.findViewById<TextView>(R.id.tvPlace)
        // The like and dislike marks are reset to fully transparent on each bind, so a reused view
        // shows no mark left from before.
        view.findViewById<ImageView>(R.id.ivLike).imageAlpha = 0
        view.findViewById<ImageView>(R.id.ivDislike).imageAlpha = 0
        if (CardFragment.isRealUser(item.userId)) {
            ivPhoto.load(item.avatar, cropInfoEntity = item.cropInfo)
            // For username "ann" and age 25, the name line reads "ANN, 25".
            tvName.text = "${item.username.uppercase()}, ${item.age}"
            tvPlace.text = UserHelper.getExtendLocation(item)
        } else {
            val likedMe = CardDataManger.getInstance().likedMeList
            // With an empty likes-me list, firstOrNull passes a null avatar and the count in the
            // text is 0.
            ivPhoto.load(likedMe.firstOrNull()?.avatar, needBlur = true)
            tvName.text = string(R.string.spark_likes_me_card, likedMe.size)
            // The place is cleared so a reused view does not keep a member's place.
            tvPlace.text = ""
        }
        return view
    }
}
