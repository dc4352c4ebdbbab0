/*
 * Keeps one list that it shares with its owner. addNewFile and removeFile change that list and
 * send the matching item notifications, and onBindViewHolder redraws a row from the
 * InternalFileModel at its position. A tap on a row's delete icon goes through ViewHolder.onClick
 * to dialogDelete, which waits for confirmation and then passes the position to the listener. The
 * adapter never removes the row itself. Previews come from the local file when getFile() is set,
 * and from getPreviewUrl() otherwise.
 */
package ir.zalnetia.citizenqazvin.Adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import ir.zalnetia.citizenqazvin.Model.InternalFileModel;
import ir.zalnetia.citizenqazvin.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The attachment strip of a form, with its own list of files: a preview per file type, a spinner
 * until the upload ends, and a delete button that asks first and then reports the position to
 * OnRemoveAttachListener (the owner decides how to remove it and then calls removeFile).
 * The adapters inside DialoAddCookie and AddNewDepartmentFragment are this one, bound to their lists.
 */
public class FileAttachAdapter extends RecyclerView.Adapter<FileAttachAdapter.ViewHolder> {

    private Context context;
    /**
     * The reference is final, so an owner holding the same list object sees exactly the rows the
     * adapter shows.
     */
    private final List<InternalFileModel> files;
    /**
     * May stay null; a confirmed delete is then dropped.
     */
    private OnRemoveAttachListener listener;

    public FileAttachAdapter(Context context) {
        // Starts with its own empty list, which is then filled through addNewFile.
        this(context, new ArrayList<>());
    }

    /** Binds the owner's own list: the owner changes it and notifies the adapter. */
    public FileAttachAdapter(Context context, List<InternalFileModel> files) {
        this.context = context;
        this.files = files;
    }

    public void setOnRemoveAttachListener(OnRemoveAttachListener listener) {
        this.listener = listener;
    }

    public void addNewFile(InternalFileModel file) {
        // The new file is appended and its index is notified. For example, index 2 is notified
        // when the list held two files before.
        files.add(file);
        notifyItemInserted(files.size() - 1);
    }

    public void removeFile(int position) {
        // List.remove shifts every later file down by one, and notifyItemRemoved animates that
        // shift. A position outside the list throws IndexOutOfBoundsException.
        files.remove(position);
        notifyItemRemoved(position);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.cell_cookie_file, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        InternalFileModel file = files.get(position);

        // The spinner shows while isUploadEnded is false. Hiding it after an upload needs the
        // owner to notify that row as changed.
        holder.pb.setVisibility(file.isUploadEnded ? View.GONE : View.VISIBLE);

        // Rows are recycled, so each type branch sets imgType's visibility and the preview image
        // itself rather than keeping the last file's.
        if (file.getType() == InternalFileModel.FileType.image) {
            holder.imgType.setVisibility(View.VISIBLE);
            holder.imgType.setImageResource(R.drawable.ic_image);
            // Image and video previews fill the cell, so any padding a sound row added is cleared
            // here.
            holder.imgPreview.setPadding(0, 0, 0, 0);
            if (file.getFile() != null)
                Glide.with(context).asBitmap().load(file.getFile()).into(holder.imgPreview);
            else
                Glide.with(context).asBitmap().load(file.getPreviewUrl()).into(holder.imgPreview);
        }
        if (file.getType() == InternalFileModel.FileType.video) {
            holder.imgType.setVisibility(View.VISIBLE);
            holder.imgType.setImageResource(R.drawable.ic_video);
            holder.imgPreview.setPadding(0, 0, 0, 0);
            // Loaded through a file Uri so that Glide takes a frame of the video as the preview.
            if (file.getFile() != null)
                Glide.with(context).load(Uri.fromFile(new File(file.getFile().toString()))).into(holder.imgPreview);
            else
                Glide.with(context).load(file.getPreviewUrl()).into(holder.imgPreview);
        }
        if (file.getType() == InternalFileModel.FileType.sound) {
            holder.imgType.setVisibility(View.GONE);
            holder.imgPreview.setImageResource(R.drawable.ic_microphone);
            // setPadding is in pixels: 30 on each side shrinks the microphone icon inside the
            // cell.
            holder.imgPreview.setPadding(30, 30, 30, 30);
        }
        if (file.getType() == InternalFileModel.FileType.document) {
            holder.imgType.setVisibility(View.GONE);
            holder.imgPreview.setImageResource(R.drawable.ic_document);
        }
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    /**
     * Shows dialog_delete in a plain AlertDialog. position is the adapter position at the moment
     * the icon was tapped.
     */
    private void dialogDelete(final int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_delete, null);
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        Button btnCancel = view.findViewById(R.id.btn_cancel);
        Button btnDelete = view.findViewById(R.id.btn_delete);
        dialog.setView(view);
        dialog.show();

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is closed before reporting, so the owner's removal runs with the
                // dialog already gone.
                dialog.dismiss();
                if (listener != null)
                    listener.onRemove(position);
            }
        });
    }

    /**
     * Receives the position once deletion is confirmed. The owner does the removal, for example by
     * calling removeFile with that position.
     */
    public interface OnRemoveAttachListener {
        void onRemove(int position);
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView imgType;
        private ImageView imgDelete;
        private ImageView imgPreview;
        private ProgressBar pb;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            imgType = itemView.findViewById(R.id.imgType);
            imgDelete = itemView.findViewById(R.id.imgDelete);
            // The holder handles the delete tap itself. The listener is set once per created row,
            // not on every bind.
            imgDelete.setOnClickListener(this);
            imgPreview = itemView.findViewById(R.id.imgPreview);
            pb = itemView.findViewById(R.id.pb);
        }

        @Override
        public void onClick(View v) {
            // NO_POSITION while the list is being laid out again: nothing to delete then.
            if (v.getId() == R.id.imgDelete && getAdapterPosition() != RecyclerView.NO_POSITION)
                dialogDelete(getAdapterPosition());
        }
    }
}
