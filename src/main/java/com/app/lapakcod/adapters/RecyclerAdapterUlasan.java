/*
 * Binds a list of Ulasan reviews into RecyclerView rows. Each row shows the first word of the
 * reviewer's name, the star rating, the review text, a day-and-month date, up to two review photos
 * and a membership tier badge taken from the reviewer's totals. Two list fields share the data:
 * ulasanList is the full source, and ulasanListFiltered is the list that row counts, binding and
 * taps index into. The Filter swaps only the filtered list and then redraws. Row taps go to the
 * ContactsAdapterListener, while photo, tier label and options-menu taps start other activities
 * through the adapter's context.
 */
package com.app.lapakcod.adapters;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.recyclerview.widget.RecyclerView;

import com.app.lapakcod.R;
import com.app.lapakcod.activities.ActivityImageDetailUlasan;
import com.app.lapakcod.activities.ActivityLaporUlasan;
import com.app.lapakcod.activities.ActivityLeveling;
import com.app.lapakcod.models.Ulasan;
import com.makeramen.roundedimageview.RoundedTransformationBuilder;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RecyclerAdapterUlasan extends RecyclerView.Adapter<RecyclerAdapterUlasan.MyViewHolder> implements Filterable {
    /**
     * Used for Picasso loads and for every startActivity call made from the click handlers, so it
     * must be able to start activities.
     */
    private Context context;
    /**
     * Full, unfiltered source list, which is the one the filter searches.
     */
    private List<Ulasan> ulasanList;
    /**
     * List that getItemCount, onBindViewHolder and row taps all index, so adapter positions refer
     * to this list and not to ulasanList.
     */
    private List<Ulasan> ulasanListFiltered;
    /**
     * Called on every row tap with no null check, so it must not be null.
     */
    private ContactsAdapterListener listener;

    /**
     * Looks up the item_ulasan views once per holder. The row click listener is attached here
     * rather than in onBindViewHolder, so it reads the position at tap time and stays correct
     * after the holder is recycled.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView name, levelname, date_time, ulasan;
        public ImageView buttonViewOption, image, img1, img2;
        private AppCompatRatingBar ratingbar;
        private LinearLayout imgulasan;

        public MyViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.name);
            levelname = view.findViewById(R.id.levelname);
            image = view.findViewById(R.id.image);
            img1 = view.findViewById(R.id.img1);
            img2 = view.findViewById(R.id.img2);
            imgulasan = view.findViewById(R.id.imgulasan);
            ratingbar = view.findViewById(R.id.rating);
            date_time = view.findViewById(R.id.date);
            ulasan = view.findViewById(R.id.ulasan);
            buttonViewOption = view.findViewById(R.id.textViewOptions);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition() can be NO_POSITION (-1) while a layout change is
                    // pending; such a tap selects nothing.
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        listener.onContactSelected(ulasanListFiltered.get(position));
                    }
                }
            });
        }
    }

    /**
     * Both list fields start as the same list object, so until a filter runs, changes the caller
     * makes to that list show up in the adapter once it is notified.
     */
    public RecyclerAdapterUlasan(Context context, List<Ulasan> ulasanList, ContactsAdapterListener listener) {
        this.context = context;
        this.listener = listener;
        this.ulasanList = ulasanList;
        this.ulasanListFiltered = ulasanList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        // attachToRoot is false because RecyclerView attaches the item view itself.
        itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_ulasan, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final Ulasan ulasan = ulasanListFiltered.get(position);
        String fullName = ulasan.getUlasan_name();
        String del = " ";
        // Limit 2 gives at most two parts, so array[0] is the text before the first space. For
        // example, "Budi Santoso" shows "Budi", a name with no space shows whole, and an empty
        // name gives "".
        String[] array = fullName.split(del, 2);
        holder.name.setText(array[0]);
        holder.ratingbar.setRating(ulasan.getUlasan_rate());
        holder.ulasan.setText(ulasan.getUlasan_ulasan());
        // The tier below uses the sum of saldo and penarikan. For example, 4,000,000 + 2,000,000 =
        // 6,000,000 gives Gold.
        int level = ulasan.getUlasan_saldo() + ulasan.getUlasan_penarikan();
        String date_time = ulasan.getUlasan_date();
        // The stored date must match this pattern exactly. Otherwise parse throws ParseException,
        // which is only printed.
        SimpleDateFormat input = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date ulasanDate = null;
        try {
            // On a parse failure ulasanDate stays null, and output.format(null) below then
            // throws.
            ulasanDate = input.parse(date_time);
        } catch (ParseException parseException) {
            parseException.printStackTrace();
        }
        // Renders the day number and the abbreviated month name in the device's default locale.
        SimpleDateFormat output = new SimpleDateFormat("dd MMM");
        String date = output.format(ulasanDate);
        holder.date_time.setText(date);
        // Built once per bind and shared by all four image loads: 6dp rounded corners, not an
        // oval.
        Transformation mTransformation = new RoundedTransformationBuilder()
                .cornerRadiusDp(6)
                .oval(false)
                .build();
        // The container's visibility depends only on img1, not on img2.
        if (TextUtils.isEmpty(ulasan.getUlasan_img1())) {
            holder.imgulasan.setVisibility(View.GONE);
        } else {
            holder.imgulasan.setVisibility(View.VISIBLE);
        }
        // In this branch the click listener is cleared, because holders are recycled and a
        // listener left from an earlier item would open that item's image.
        if (TextUtils.isEmpty(ulasan.getUlasan_img1())) {
            Picasso.with(context).load("https://app.shop.example/app1/upload/ulasan/" + ulasan.getUlasan_img1())
                    .placeholder(R.drawable.ic_loading)
                    .resize(250, 250)
                    .centerCrop()
                    .transform(mTransformation)
                    .into(holder.img1);
            holder.img1.setOnClickListener(null);
        } else {
            Picasso.with(context).load("https://app.shop.example/app1/upload/ulasan/" + ulasan.getUlasan_img1())
                    .placeholder(R.drawable.ic_loading)
                    .resize(250, 250)
                    .centerCrop()
                    .transform(mTransformation)
                    .into(holder.img1);
            // Captures this bind's ulasan, so the detail screen receives the photo's file name
            // (not the full URL) under the "image" extra.
            holder.img1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ActivityImageDetailUlasan.class);
                    intent.putExtra("image", ulasan.getUlasan_img1());
                    context.startActivity(intent);
                }
            });
        }
        // Same handling for the second photo, decided only by img2 being empty.
        if (TextUtils.isEmpty(ulasan.getUlasan_img2())) {
            Picasso.with(context).load("https://app.shop.example/app1/upload/ulasan/" + ulasan.getUlasan_img2())
                    .placeholder(R.drawable.ic_loading)
                    .resize(250, 250)
                    .centerCrop()
                    .transform(mTransformation)
                    .into(holder.img2);
            // Cleared for the same recycling reason as img1.
            holder.img2.setOnClickListener(null);
        } else {
            Picasso.with(context).load("https://app.shop.example/app1/upload/ulasan/" + ulasan.getUlasan_img2())
                    .placeholder(R.drawable.ic_loading)
                    .resize(250, 250)
                    .centerCrop()
                    .transform(mTransformation)
                    .into(holder.img2);
            holder.img2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ActivityImageDetailUlasan.class);
                    intent.putExtra("image", ulasan.getUlasan_img2());
                    context.startActivity(intent);
                }
            });
        }
        // Checks run from the highest threshold down, and the first strictly-greater match wins.
        // For example, exactly 10,000,000 fails "> 10000000" but passes "> 5000000", so it shows
        // Gold.
        if (level > 25000000) {
            Picasso.with(context).load("https://app.shop.example/app1/upload/level/66.png")
                    .placeholder(R.drawable.ic_loading)
                    .resize(250, 250)
                    .centerCrop()
                    .transform(mTransformation)
                    .into(holder.image);
            holder.levelname.setText("Diamond Member");
        } else if (level > 10000000) {
            Picasso.with(context).load("https://app.shop.example/app1/upload/level/55.png")
                    .placeholder(R.drawable.ic_loading)
                    .resize(250, 250)
                    .centerCrop()
                    .transform(mTransformation)
                    .into(holder.image);
            holder.levelname.setText("Platinum Member");
        } else if (level > 5000000) {
            Picasso.with(context).load("https://app.shop.example/app1/upload/level/44.png")
                    .placeholder(R.drawable.ic_loading)
                    .resize(250, 250)
                    .centerCrop()
                    .transform(mTransformation)
                    .into(holder.image);
            holder.levelname.setText("Gold Member");
        } else if (level > 1000000) {
            Picasso.with(context).load("https://app.shop.example/app1/upload/level/33.png")
                    .placeholder(R.drawable.ic_loading)
                    .resize(250, 250)
                    .centerCrop()
                    .transform(mTransformation)
                    .into(holder.image);
            holder.levelname.setText("Silver Member");
        } else if (level > 100000) {
            Picasso.with(context).load("https://app.shop.example/app1/upload/level/22.png")
                    .placeholder(R.drawable.ic_loading)
                    .resize(250, 250)
                    .centerCrop()
                    .transform(mTransformation)
                    .into(holder.image);
            holder.levelname.setText("Bronze Member");
        } else if (level > 10000) {
            Picasso.with(context).load("https://app.shop.example/app1/upload/level/11.png")
                    .placeholder(R.drawable.ic_loading)
                    .resize(250, 250)
                    .centerCrop()
                    .transform(mTransformation)
                    .into(holder.image);
            holder.levelname.setText("White Member");
        } else {
            Picasso.with(context).load("https://app.shop.example/app1/upload/level/11.png")
                    .placeholder(R.drawable.ic_loading)
                    .resize(250, 250)
                    .centerCrop()
                    .transform(mTransformation)
                    .into(holder.image);
            holder.levelname.setText("White Member");
        }
        // Set again on every bind and opens the leveling screen, whatever the row's tier.
        holder.levelname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), ActivityLeveling.class);
                context.startActivity(intent);
            }
        });
        holder.buttonViewOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new popup is built on each tap and anchored to this row's options button.
                PopupMenu popup = new PopupMenu(context, holder.buttonViewOption);
                popup.inflate(R.menu.options_menu);
                //adding click listener
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // Only menu1 does anything: it opens the report screen with this row's
                        // ulasan id. Any other item is ignored.
                        if (item.getItemId() == R.id.menu1) {
                            Intent intent = new Intent(v.getContext(), ActivityLaporUlasan.class);
                            intent.putExtra("ulasan_id", ulasan.getUlasan_id());
                            context.startActivity(intent);
                        }
                        // Returns false for every item, so the click is reported as not consumed.
                        return false;
                    }
                });
                //displaying the popup
                popup.show();
            }
        });
    }

    @Override
    public int getItemCount() {
        // Counts the filtered list, so after filtering only matching rows exist.
        return ulasanListFiltered.size();
    }

    @Override
    public Filter getFilter() {
        // Returns a new Filter on each call. It holds no state of its own and works only on the
        // adapter's two list fields.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // performFiltering runs on a worker thread, so the result stays local here and
                // publishResults assigns ulasanListFiltered on the UI thread.
                String charString = charSequence.toString();
                List<Ulasan> result;
                if (charString.isEmpty()) {
                    // An empty query gives back the full list object itself rather than a copy.
                    result = ulasanList;
                } else {
                    List<Ulasan> filteredList = new ArrayList<>();
                    for (Ulasan row : ulasanList) {
                        // name match condition
                        if (row.getUlasan_name().toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(row);
                        }
                    }
                    result = filteredList;
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Runs on the UI thread. It replaces the list the rows read from, then redraws
                // every row, since no finer change events are sent.
                ulasanListFiltered = (ArrayList<Ulasan>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Implemented by the host to receive the Ulasan behind a tapped row.
     */
    public interface ContactsAdapterListener {
        void onContactSelected(Ulasan ulasan);
    }
}
