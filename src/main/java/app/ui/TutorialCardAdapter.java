/*
 * Feeds a RecyclerView with one card per tutorial in the list it is given. onCreateViewHolder
 * inflates item_tutorial through data binding, and onBindViewHolder fills a holder's image, title
 * and short description for a position, with the image loaded by Glide. Each CardHolder listens
 * for taps on its card. A tap looks up the tutorial at the holder's current position and starts
 * one of two activities with that tutorial as the "tutorial" extra.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.garlarix.api_models.TutorialRes;
import com.garlarix.main.R;
import com.garlarix.main.TutorialDetailActivity;
import com.garlarix.main.TutorialVideoActivity;

import java.util.ArrayList;

import app.databinding.ItemTutorialBinding;

/**
 * The cards of one category: thumbnail, title and short description. A card opens its tutorial.
 */
public final class TutorialCardAdapter extends RecyclerView.Adapter<TutorialCardAdapter.CardHolder> {
    // Null when the category came without a "tutorials" key.
    public final ArrayList<TutorialRes.TutorialData> tutorials;

    public TutorialCardAdapter(ArrayList<TutorialRes.TutorialData> tutorials) {
        this.tutorials = tutorials;
    }

    @Override
    public CardHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemTutorialBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                R.layout.item_tutorial, parent, false);
        return new CardHolder(binding);
    }

    @Override
    public void onBindViewHolder(CardHolder holder, int position) {
        TutorialRes.TutorialData tutorial = tutorials.get(position);
        // into() on the same view replaces any load still pending from the holder's previous
        // position, so a recycled card does not show an old thumbnail.
        Glide.with(holder.binding.imgTutorial).load(tutorial.getThumbnail()).into(holder.binding.imgTutorial);
        holder.binding.tvTitle.setText(tutorial.getTitle());
        holder.binding.tvDesc.setText(tutorial.getShort_description());
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero cards rather than failing on size().
        return tutorials == null ? 0 : tutorials.size();
    }

    public final class CardHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final ItemTutorialBinding binding;

        public CardHolder(ItemTutorialBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            // The listener is set once per holder, not on every bind, so a tap finds its tutorial
            // from the position at click time.
            binding.card.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The position is read when the tap happens, so items inserted or moved since binding
            // do not pick the wrong tutorial.
            TutorialRes.TutorialData tutorial = tutorials.get(getBindingAdapterPosition());
            // The detail screen cues video_id in its player; a tutorial with only a link is
            // played on the video screen.
            Class<?> screen = TextUtils.isEmpty(tutorial.getVideo_id())
                    ? TutorialVideoActivity.class : TutorialDetailActivity.class;
            Context context = view.getContext();
            Intent intent = new Intent(context, screen);
            // The tutorial travels inside the Intent, so TutorialData must be Serializable or
            // Parcelable for this putExtra overload to compile.
            intent.putExtra("tutorial", tutorial);
            context.startActivity(intent);
        }
    }
}
