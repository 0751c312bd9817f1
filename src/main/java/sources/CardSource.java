package sources;

/** The screen that a card (cards.CardBase) shows on, and whose actions its button runs. */
public interface CardSource {
}
