package com.alvonex.cs.WhatsappSticker

/** StickerDetailsActivity's name for a sticker pack. */
typealias StickerPack = LocaleListHelper
