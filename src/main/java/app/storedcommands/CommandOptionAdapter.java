/*
 * Shows the fixed list from CommandOptions.getOptions() as swipeable avatar rows, each with an
 * option's label and icon. A tap casts the tapped item to Command and passes it to the caller's
 * callback, so every option must be a Command.
 */
package app.storedcommands;

import app.list.touch.SwipeListAdapter;

import app.databinding.AvatarRowBinding;

import kotlin.jvm.functions.Function1;

import android.app.Activity;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public final class CommandOptionAdapter extends SwipeListAdapter {

    public CommandOptionAdapter(final Activity activity,
                                final RecyclerView recyclerView,
                                final Function1 actionOnClick) {
        super(activity, CommandOptions.getOptions(), recyclerView,
                option -> CommandOptionAdapter.invokeAction(actionOnClick, (Command) option));
    }

    /**
     * The callback's return value is ignored.
     */
    private static void invokeAction(Function1 actionOnClick, Command option) {
        actionOnClick.invoke(option);
    }

    @Override
    protected int getItemLayout() {
        return 2131492951;
    }

    @Override
    public void bindItemView(final ViewDataBinding rowBinding, final Object item) {
        AvatarRowBinding binding = (AvatarRowBinding)rowBinding;
        // Throws ClassCastException if the row binding or item does not match the avatar layout
        // and Command type.
        this.bindOption(binding, (Command)item);
    }

    protected void bindOption(AvatarRowBinding binding, Command item) {
        binding.avatarLabel.setText(item.getLabel());
        binding.avatarImage.setImageResource(item.getIconResource());
    }
}
