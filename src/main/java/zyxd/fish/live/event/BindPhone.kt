package zyxd.fish.live.event

/**
 * EventBus event: a phone number was bound to the account.
 */
class BindPhone()
