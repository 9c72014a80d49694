package com.ixnelix.imaging;

import java.awt.Component;

/**
 * 占位组件，用于创建 MediaTracker 所需的 Component 上下文。
 */
final class PlaceholderComponent extends Component {
}
