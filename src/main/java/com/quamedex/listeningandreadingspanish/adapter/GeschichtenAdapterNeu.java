/*
 * Binds every story of the given list to a row but shows only those whose category equals the
 * chosen level; the rest keep their positions with zero height, so adapter positions are indexes
 * into the full list. A tap on the row or on its download button reports that position to the
 * listener, with a flag telling which one was tapped and the row's progress bar for the caller to
 * drive.
 */
package com.quamedex.listeningandreadingspanish.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quamedex.listeningandreadingspanish.R;
import com.quamedex.listeningandreadingspanish.room_database.Story;

import java.util.List;

/**
 * Rows for the stories of one level. Positions are those of the whole list, so stories of other
 * levels keep their place but are hidden and take no room.
 */
public class GeschichtenAdapterNeu extends RecyclerView.Adapter<GeschichtenAdapterNeu.ViewHolder> {
    /**
     * Kept as passed in; getItemCount and the positions follow this list's current size and order.
     */
    private final List<Story> stories;
    private final Context context;
    private final OnGeschichtenListener listener;
    private final String level;

    public GeschichtenAdapterNeu(List<Story> stories, Context context, OnGeschichtenListener listener, String level) {
        this.stories = stories;
        this.context = context;
        this.listener = listener;
        this.level = level;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_story, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Story story = stories.get(position);
        boolean shown = level.equals(story.getCategory());
        // Visibility and height are both set on every bind because holders are recycled: a holder
        // last used for a hidden story would otherwise keep height 0 when it shows a visible one.
        holder.itemView.setVisibility(shown ? View.VISIBLE : View.GONE);
        holder.itemView.getLayoutParams().height = shown ? ViewGroup.LayoutParams.WRAP_CONTENT : 0;
        holder.tvTitle.setText(story.getTitle());
        // A score of 0 hides the label, so a quiz answered with no right answers looks the same as
        // one never taken.
        holder.tvScore.setVisibility(story.getTestScore() != 0 ? View.VISIBLE : View.GONE);
        holder.tvScore.setText(context.getString(R.string.score, story.getTestScore()));
        // Only online-only stories ("yes") get the download button and its progress bar; "no" and
        // any other value hide both.
        int download = "yes".equals(story.getIsFromNet()) ? View.VISIBLE : View.GONE;
        holder.btnDownload.setVisibility(download);
        holder.progressBar.setVisibility(download);
    }

    @Override
    public int getItemCount() {
        return stories.size();
    }

    public interface OnGeschichtenListener {
        void onGeschichtenClick(int position, boolean download, ProgressBar bar);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tvTitle;
        final TextView tvScore;
        final Button btnDownload;
        final ProgressBar progressBar;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvScore = itemView.findViewById(R.id.tvScore);
            btnDownload = itemView.findViewById(R.id.btnDownload);
            progressBar = itemView.findViewById(R.id.progressBar);
            // getAdapterPosition is read at tap time, so the reported position follows later
            // changes to the list; it can be RecyclerView.NO_POSITION while the row is not bound
            // to a position.
            itemView.setOnClickListener(v -> listener.onGeschichtenClick(getAdapterPosition(), false, progressBar));
            btnDownload.setOnClickListener(v -> listener.onGeschichtenClick(getAdapterPosition(), true, progressBar));
        }
    }
}
