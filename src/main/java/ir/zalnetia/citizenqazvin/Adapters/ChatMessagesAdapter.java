package ir.zalnetia.citizenqazvin.Adapters;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ir.zalnetia.citizenqazvin.Model.ChatMessage;
import ir.zalnetia.citizenqazvin.R;
import ir.zalnetia.citizenqazvin.Utils.NumberHelper;

import java.util.List;

/**
 * A support chat's messages: those the citizen (agent) sent stand on the right, those of the
 * support user on the left.
 */
public class ChatMessagesAdapter extends RecyclerView.Adapter<ChatMessagesAdapter.ViewHolder> {

    private Context context;
    private List<ChatMessage> messages;

    public ChatMessagesAdapter(Context context, List<ChatMessage> messages) {
        this.context = context;
        this.messages = messages;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.cell_chat_message, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ChatMessage message = messages.get(position);
        holder.txtMessage.setText(message.getMessageText());
        // A null time leaves the field blank instead of passing null to toPersian.
        holder.txtTime.setText(message.getSentTime() != null ? NumberHelper.toPersian(message.getSentTime()) : "");
        // A message has either a sender agent (the citizen) or a sender user (support); an absent
        // id is 0.
        boolean fromAgent = message.getSenderAgentId() != 0;
        // Both gravity and colour are set on every bind because a recycled row keeps what the
        // previous message set.
        holder.rootLay.setGravity(fromAgent ? Gravity.RIGHT : Gravity.LEFT);
        // Opaque ARGB colours: agent bubbles are tinted, support bubbles are white.
        holder.linBubble.setBackgroundColor(fromAgent ? 0xFFDCF8C6 : 0xFFFFFFFF);
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout rootLay, linBubble;
        private TextView txtMessage, txtTime;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // The root of cell_chat_message is a LinearLayout whose gravity places the bubble.
            rootLay = (LinearLayout) itemView;
            linBubble = itemView.findViewById(R.id.linBubble);
            txtMessage = itemView.findViewById(R.id.txtMessage);
            txtTime = itemView.findViewById(R.id.txtTime);
        }
    }
}
