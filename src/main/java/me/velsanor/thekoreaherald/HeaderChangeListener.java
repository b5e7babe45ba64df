/*
 * Gives MaterialViewPager the header for each ActivityRss page and records that page as the
 * selected channel. It sets the header logo and stores the channel id under "channelID_" +
 * groupId, the key ActivityViewPager reads as its default channel. The header image comes from
 * sectionTitles[position] when set, otherwise from the default drawable.
 */
package me.velsanor.thekoreaherald;

import android.content.SharedPreferences;
import android.os.Build;
import android.widget.ImageView;

import com.github.florent37.materialviewpager.MaterialViewPager;
import com.github.florent37.materialviewpager.header.HeaderDesign;

class HeaderChangeListener implements MaterialViewPager.Listener {

    final ActivityRss rss;

    HeaderChangeListener(ActivityRss activityRss) {
        rss = activityRss;
    }

    @Override
    public HeaderDesign getHeaderDesign(int position) {
        // currentPosition is recorded even for a negative position, while selectedPosition and the
        // channel change only for valid ones.
        rss.currentPosition = position;
        if (position < 0) {
            return null;
        }

        rss.selectedPosition = position;

        ImageView imgTitle = (ImageView) rss.viewPager.findViewById(R.id.hLogo);
        rss.selectedChannelId = rss.channels.get(position).getId();
        // The channel's icon string is used as a drawable resource name; getIdentifier returns 0
        // when no drawable has that name.
        imgTitle.setImageResource(rss.getResources().getIdentifier(rss.channels.get(position).getIcon(),
                "drawable", rss.getPackageName()));

        SharedPreferences.Editor editor = rss.prefs.edit();
        editor.putInt("channelID_" + rss.groupId, rss.selectedChannelId);
        editor.commit();

        // A non-null entry for the page is passed as the header image url.
        if (rss.sectionTitles[position] != null) {
            return HeaderDesign.fromColorResAndUrl(R.color.colorPrimary, rss.sectionTitles[position]);
        } else {
            // Context.getDrawable exists from Lollipop; older versions load the same drawable
            // through Resources.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                return HeaderDesign.fromColorResAndDrawable(R.color.colorPrimary, rss.getDrawable(R.drawable.default_header));
            } else {
                return HeaderDesign.fromColorResAndDrawable(R.color.colorPrimary,
                        rss.getResources().getDrawable(R.drawable.default_header));
            }
        }
    }
}
