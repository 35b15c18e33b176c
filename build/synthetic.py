#!/usr/bin/env python3
"""Writes the kotlinx.android.synthetic properties of each layout (the compiler plugin that made
them is gone from Kotlin 2): package kotlinx.android.synthetic.main.<layout> on Activity, Dialog,
Fragment, support Fragment and LayoutContainer; ...<layout>.view on View. Each is a findViewById."""
import os, re, sys
import xml.etree.ElementTree as ET

ANDROID = '{http://schemas.android.com/apk/res/android}'
VIEW_PACKAGE = {'View': 'android.view', 'ViewStub': 'android.view', 'SurfaceView': 'android.view',
                'TextureView': 'android.view', 'WebView': 'android.webkit'}
RECEIVERS = {'': ['android.app.Activity', 'android.app.Dialog'],
             'view!!.': ['android.app.Fragment', 'android.support.v4.app.Fragment'],
             'containerView!!.': ['kotlinx.android.extensions.LayoutContainer']}


def view_type(element, sources):
    tag = element.tag
    if tag in ('view', 'include', 'merge', 'fragment', 'requestFocus'):
        tag = element.get('class') or 'View'
    if '.' in tag:
        own = tag.split('.')[0] in ('app', 'com') and tag.startswith(('app.', 'com.belmerex.', 'com.telterix.'))
        path = os.path.join(sources, *tag.split('$')[0].split('.'))
        if own and not (os.path.exists(path + '.kt') or os.path.exists(path + '.java')):
            return 'android.view.View'  # its class is not in the build yet
        return tag.replace('$', '.')
    return VIEW_PACKAGE.get(tag, 'android.widget') + '.' + tag


def main(layouts, out, sources):
    for name in sorted(os.listdir(layouts)):
        if not name.endswith('.xml'):
            continue
        layout = name[:-4]
        views = {}
        for element in ET.parse(os.path.join(layouts, name)).iter():
            m = re.match(r'@\+?id/(\w+)$', element.get(ANDROID + 'id') or '')
            if m and m.group(1) not in views:
                views[m.group(1)] = view_type(element, sources)
        for package, receivers in ((layout, RECEIVERS), (layout + '.view', {'': ['android.view.View']})):
            folder = os.path.join(out, 'kotlinx/android/synthetic/main', *package.split('.'))
            os.makedirs(folder, exist_ok=True)
            lines = ['@file:Suppress("UNCHECKED_CAST", "unused")',
                     'package kotlinx.android.synthetic.main.' + package, '',
                     'import com.belmerex.podfreeca.R', '']
            for view_id, kind in views.items():
                for call, types in receivers.items():
                    for receiver in types:
                        lines.append('val %s.%s: %s get() = %sfindViewById<android.view.View>(R.id.%s) as %s'
                                     % (receiver, view_id, kind, call, view_id, kind))
            with open(os.path.join(folder, 'Views.kt'), 'w') as f:
                f.write('\n'.join(lines) + '\n')


if __name__ == '__main__':
    main(sys.argv[1], sys.argv[2], sys.argv[3])
