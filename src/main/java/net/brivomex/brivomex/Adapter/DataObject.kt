package net.brivomex.brivomex.Adapter

/**
 * One page of the image pager: the image's URL.
 */
class DataObject(val imageName: String)
