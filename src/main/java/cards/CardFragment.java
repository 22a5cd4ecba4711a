package cards;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.fenvolia.join.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A screen with status cards: short notices (for example a permission the app still needs) with a
 * button that fixes them, shown in the container the subclass gives. updateStatusCards starts the
 * list afresh; subclasses override it to add the cards that apply now.
 */
public abstract class CardFragment extends Fragment {
    private final List<View> cards = new ArrayList<>();

    protected abstract ViewGroup getSnackbarContainer();

    public List<View> getCards() {
        return cards;
    }

    public void updateStatusCards() {
        ViewGroup container = getSnackbarContainer();
        for (View card : cards) {
            if (container != null) container.removeView(card);
        }
        cards.clear();
    }

    /**
     * A card with the text of the string resource and a button that runs the listener.
     */
    protected View addActionCard(int textRes, int cardId, String buttonText, View.OnClickListener onClick) {
        return addCard(cardId, getString(textRes), buttonText, onClick);
    }

    /**
     * When show is true, a card whose button starts the intent for a result with the request code.
     */
    protected View addStatusCard(boolean show, int cardId, String text, Intent intent, int requestCode) {
        if (!show) return null;
        return addCard(cardId, text, getString(R.string.grant), v -> startActivityForResult(intent, requestCode));
    }

    /**
     * When show is true, a card whose button starts the intent.
     */
    protected View addIntentCard(boolean show, int cardId, String text, Intent intent) {
        if (!show) return null;
        return addCard(cardId, text, getString(R.string.grant), v -> startActivity(intent));
    }

    private View addCard(int cardId, String text, String buttonText, View.OnClickListener onClick) {
        ViewGroup container = getSnackbarContainer();
        if (container == null) return null;
        View existing = container.findViewById(cardId);
        if (existing != null) {
            container.removeView(existing);
            cards.remove(existing);
        }
        View card = LayoutInflater.from(container.getContext()).inflate(R.layout.status_card, container, false);
        card.setId(cardId);
        ((TextView) card.findViewById(R.id.status_card_text)).setText(text);
        Button button = card.findViewById(R.id.status_card_button);
        button.setText(buttonText);
        button.setOnClickListener(onClick);
        container.addView(card);
        cards.add(card);
        return card;
    }
}
