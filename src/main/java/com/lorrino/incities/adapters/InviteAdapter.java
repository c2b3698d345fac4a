/*
 * Lists phone contacts to invite in one of two modes chosen by the position argument. In mode 1,
 * each row has a button that opens a WhatsApp chat with an invite message already filled in. In
 * mode 0, rows have checkboxes, and the selected phone numbers collect in mSelectedList and go out
 * together through the host's DataProvider when the activity's send button is pressed. Both modes
 * cast the context to InviteActivity and use its mPrefs, dataProvider, usrName and buttons
 * directly. getFilter narrows the rows by name while searchList keeps the full set. Selection is
 * stored on each InviteModel, so it survives both filtering and recycling.
 */
package com.lorrino.incities.adapters;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.flurry.android.FlurryAgent;
import com.lorrino.incities.R;
import com.lorrino.incities.model.InviteModel;
import com.lorrino.incities.ui.activity.InviteActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InviteAdapter extends RecyclerView.Adapter<InviteAdapter.MyViewHolder> implements Filterable {

    /**
     * Phone numbers of the selected rows, in the order they were tapped. A number is added when
     * its row becomes selected and removed when it is deselected. This list is what sendInvite
     * receives.
     */
    private List<String> mSelectedList = new ArrayList<>();
    /**
     * The list passed to the constructor. Every filter pass starts from it.
     */
    private List<InviteModel> searchList;
    /**
     * The rows on screen. It starts as the same object as searchList and is replaced by each
     * filter result.
     */
    private List<InviteModel> mList;
    /**
     * Tab index that picks the mode: 1 for per-row WhatsApp invites, 0 for multi-select. The bind
     * parameter of the same name hides it, hence this.position there.
     */
    private int position;
    private Context aContext;
    /**
     * Flips on each select-all tap and chooses what the next tap does.
     */
    private boolean isAllSelected = false;
    private String usrName;


    public InviteAdapter(Context aContext, ArrayList<InviteModel> mList, String usrName, int position) {
        this.aContext = aContext;
        this.searchList = mList;
        this.mList = mList;
        this.usrName = usrName;
        this.position = position;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.invites_layout, parent, false);
        return new MyViewHolder(item);
    }

    /**
     * Resets a row to the unselected look before it is reused. In mode 0, binding then restores
     * the look from the model.
     */
    @Override
    public void onViewRecycled(@NonNull MyViewHolder holder) {
        super.onViewRecycled(holder);

        holder.fullLayout.setBackgroundColor(holder.fullLayout.getContext().getResources().getColor(R.color.colorPrimary));
        holder.btnCheck.setChecked(false);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // The position indexes mList, so after a search it refers to the filtered rows.
        InviteModel inviteModel = mList.get(position);
        holder.userName.setText(inviteModel.getUserName());
        holder.phoneNumber.setText(inviteModel.getPhoneNumber());

        if (this.position == 1) {
            holder.btnInvite.setVisibility(View.VISIBLE);
            holder.btnCheck.setVisibility(View.GONE);
            holder.btnInvite.setOnClickListener(view -> {
                Intent sendIntent;
                try {
                    sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_VIEW);
                    String toNumber = inviteModel.getPhoneNumber();
                    // The text is invite_message, then the user name when one is known, then
                    // invite_message1 followed directly by the link. The link is the stored
                    // invite_url when present, otherwise the bitly string resource.
                    if (usrName != null) {
                        if (((InviteActivity) aContext).mPrefs.getString("invite_url", null) != null) {
                            sendIntent.setData(Uri.parse("https://api.whatsapp.com/send?phone=" + toNumber + "&text=" + aContext.getString(R.string.invite_message) + " " + usrName + " " + aContext.getString(R.string.invite_message1) + ((InviteActivity) aContext).mPrefs.getString("invite_url", aContext.getString(R.string.bitly))));
                        } else {
                            sendIntent.setData(Uri.parse("https://api.whatsapp.com/send?phone=" + toNumber + "&text=" + aContext.getString(R.string.invite_message) + " " + usrName + " " + aContext.getString(R.string.invite_message1) + aContext.getString(R.string.bitly)));
                        }
                    } else {
                        if (((InviteActivity) aContext).mPrefs.getString("invite_url", null) != null) {
                            sendIntent.setData(Uri.parse("https://api.whatsapp.com/send?phone=" + toNumber + "&text=" + aContext.getString(R.string.invite_message) + " " + aContext.getString(R.string.invite_message1) + ((InviteActivity) aContext).mPrefs.getString("invite_url", aContext.getString(R.string.bitly))));
                        } else {
                            sendIntent.setData(Uri.parse("https://api.whatsapp.com/send?phone=" + toNumber + "&text=" + aContext.getString(R.string.invite_message) + " " + aContext.getString(R.string.invite_message1) + aContext.getString(R.string.bitly)));
                        }
                    }
                    // If no app can handle the VIEW intent, ActivityNotFoundException skips the
                    // Flurry log below and shows the not-installed toast instead.
                    aContext.startActivity(sendIntent);
                    Map<String, String> envParams = new HashMap<>();
                    envParams.put("InviteSendTo", inviteModel.getPhoneNumber());
                    FlurryAgent.logEvent("InviteSendTo", envParams);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                    showToast(aContext.getString(R.string.whatsapp_not_installed));
                }

            });
        } else if (this.position == 0) {
            holder.btnInvite.setVisibility(View.GONE);
            holder.btnCheck.setVisibility(View.VISIBLE);

            // The select-all and send buttons belong to the activity, not the row. Each mode-0
            // bind sets their listeners again, replacing the previous ones.
            Button btnSelectAll = ((InviteActivity) aContext).findViewById(R.id.btnSelectAll);
            if (aContext != null) {
                btnSelectAll.setOnClickListener(view -> {
                    // Deselecting walks only mList, the rows that pass the current filter. Numbers
                    // selected in rows hidden by the filter stay in mSelectedList.
                    if (isAllSelected) {
                        btnSelectAll.setText(aContext.getString(R.string.invitebtnselectAll));
                        isAllSelected = false;
                        for (int i = 0; i < mList.size(); i++) {
                            InviteModel inviteModels = mList.get(i);
                            mSelectedList.remove(inviteModels.getPhoneNumber());
                            inviteModels.setSelected(false);
                        }
                        notifyDataSetChanged();
                    } else {
                        btnSelectAll.setText(aContext.getString(R.string.invitebtndeselectAll));
                        isAllSelected = true;
                        for (int i = 0; i < mList.size(); i++) {
                            InviteModel inviteModels = mList.get(i);
                            // The contains check stops a number from being added twice, and rows
                            // that are already selected are left untouched.
                            if (!mSelectedList.contains(inviteModels.getPhoneNumber())) {
                                mSelectedList.add(inviteModels.getPhoneNumber());
                                inviteModels.setSelected(true);
                            }
                        }
                        notifyDataSetChanged();
                    }
                });

                ((InviteActivity) aContext).findViewById(R.id.btnSend).setOnClickListener(view -> {
                    // An empty selection only shows a toast. Otherwise the activity's usrName, not
                    // this adapter's, goes with the invite, and Flurry records the count, for
                    // example "Sent to 3".
                    if (mSelectedList.size() != 0) {
                        Log.d("INUNIAPP", "InviteClicked");
                        ((InviteActivity) aContext).dataProvider.sendInvite(aContext, ((InviteActivity) aContext).mPrefs, mSelectedList, ((InviteActivity) aContext).usrName);
                        Map<String, String> envParams = new HashMap<>();
                        envParams.put("InvitationSent", "Sent to " + mSelectedList.size());
                        FlurryAgent.logEvent("InvitationSent", envParams);
                    } else {
                        Toast.makeText(aContext, aContext.getString(R.string.no_contact_selected), Toast.LENGTH_LONG).show();
                    }

                });
            }
            // Restores the checkbox and background from the model, because a row can be rebound
            // after scrolling or filtering.
            if (inviteModel.getIsSlected()) {
                holder.btnCheck.setChecked(true);
                holder.fullLayout.setBackgroundColor(holder.fullLayout.getContext().getResources().getColor(R.color.editprofileBackground));
            } else {
                holder.btnCheck.setChecked(false);
                holder.fullLayout.setBackgroundColor(holder.fullLayout.getContext().getResources().getColor(R.color.colorPrimary));
            }

            // A tap on the row toggles the model flag, the checkbox, the background and
            // mSelectedList together, so all four stay in step.
            holder.fullLayout.setOnClickListener(view -> {
                if (inviteModel.getIsSlected()) {
                    holder.btnCheck.setChecked(false);
                    holder.fullLayout.setBackgroundColor(holder.fullLayout.getContext().getResources().getColor(R.color.colorPrimary));
                    inviteModel.setSelected(false);
                    mSelectedList.remove(inviteModel.getPhoneNumber());
                } else {
                    holder.btnCheck.setChecked(true);
                    holder.fullLayout.setBackgroundColor(holder.fullLayout.getContext().getResources().getColor(R.color.editprofileBackground));
                    inviteModel.setSelected(true);
                    mSelectedList.add(inviteModel.getPhoneNumber());
                }
            });

            // The checkbox has already toggled its own checked state when this runs, so the
            // listener updates only the background, the model and the list.
            holder.btnCheck.setOnClickListener(view -> {
                if (inviteModel.getIsSlected()) {
                    holder.fullLayout.setBackgroundColor(holder.fullLayout.getContext().getResources().getColor(R.color.colorPrimary));
                    inviteModel.setSelected(false);
                    mSelectedList.remove(inviteModel.getPhoneNumber());
                } else {
                    holder.fullLayout.setBackgroundColor(holder.fullLayout.getContext().getResources().getColor(R.color.editprofileBackground));
                    mSelectedList.add(inviteModel.getPhoneNumber());
                    inviteModel.setSelected(true);
                }
            });
        }
    }

    @Override
    public Filter getFilter() {
        // performFiltering runs off the main thread and only reads searchList. publishResults then
        // swaps mList on the main thread and redraws every row.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                List<InviteModel> resultList;
                // An empty query returns the full list object itself, so the rows on screen become
                // searchList again.
                if (charString.isEmpty()) {
                    resultList = searchList;
                } else {
                    List<InviteModel> filteredList = new ArrayList<>();
                    // A row matches when the query appears anywhere in the name. For example, "ma"
                    // matches a name containing "Ma" or "ma". Matches keep their order from
                    // searchList.
                    for (InviteModel row : searchList) {

                        // case-insensitive match on the contact's name
                        if (row.getUserName().toLowerCase().contains(charString.toLowerCase()) || row.getUserName().toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(row);
                        }
                    }

                    resultList = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = resultList;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // The cast holds because both possible results, the constructor's list and
                // filteredList, are ArrayLists.
                mList = (ArrayList<InviteModel>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * The toast is skipped while the host activity is finishing.
     */
    private void showToast(String message) {
        if (!((InviteActivity) aContext).isFinishing())
            Toast.makeText(aContext, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public int getItemCount() {
        // Counts the filtered rows, not the full contact list.
        return mList.size();
    }

    /**
     * Each view is looked up once, when the row is inflated, and reused on every rebind.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        CheckBox btnCheck;
        Button btnInvite;
        TextView userName;
        TextView phoneNumber;
        View fullLayout;

        MyViewHolder(View itemView) {
            super(itemView);
            btnCheck = itemView.findViewById(R.id.btnCheck);
            fullLayout = itemView.findViewById(R.id.fullLayout);
            userName = itemView.findViewById(R.id.userName);
            phoneNumber = itemView.findViewById(R.id.phoneNumber);
            btnInvite = itemView.findViewById(R.id.btnInvite);
        }
    }
}
