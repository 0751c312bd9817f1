package smileys

import richtext.SmileyManager

/** The smileys of the app's configuration; their images are not loaded in this build, so codes show as text. */
class DefaultSmileyManager : SmileyManager
